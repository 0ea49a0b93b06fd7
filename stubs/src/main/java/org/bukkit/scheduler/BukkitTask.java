// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit.scheduler;

public interface BukkitTask {
}
