// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit;

public interface World {
    String getName();
}
