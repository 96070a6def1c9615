// Bukkit API stand-in.
package org.bukkit;

/**
 * No yaw or pitch, which Bukkit's Location also holds and compares.
 */
public record Location(World getWorld, double x, double y, double z) {
    @Override
    public Location clone() { return new Location(getWorld, x, y, z); }
}
