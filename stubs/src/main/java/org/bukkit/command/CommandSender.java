// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
