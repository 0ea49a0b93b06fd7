// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();

    void onEnable();

    void onDisable();

    void reloadConfig();
}
