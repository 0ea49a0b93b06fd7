// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit;

public enum Sound {
    ORB_PICKUP
}
