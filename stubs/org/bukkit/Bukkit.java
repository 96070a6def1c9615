// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    public static void setServer(Server s) { server = s; }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(UUID id) { return find(p -> p.getUniqueId().equals(id)); }
    /**
     * Whole names only here; Bukkit also falls back to a prefix match.
     */
    public static Player getPlayer(String name) { return find(p -> p.getName().equalsIgnoreCase(name)); }

    private static Player find(java.util.function.Predicate<Player> which) {
        return getOnlinePlayers().stream().filter(which).findFirst().orElse(null);
    }
}
