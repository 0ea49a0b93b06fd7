// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit;

public class Location {
    private final World world;
    private final double y;

    /**
     * Drops x and z, unlike Bukkit's Location.
     */
    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.y = y;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }
}
