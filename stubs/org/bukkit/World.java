// Bukkit API stand-in.
package org.bukkit;

public record World(World.Environment getEnvironment) {
    public enum Environment { NORMAL, NETHER, THE_END }

    /**
     * Always 0, 64, 0 here; in Bukkit each world keeps its own spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
}
