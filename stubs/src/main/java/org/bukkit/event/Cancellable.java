// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
