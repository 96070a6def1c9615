// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Fixed destination; in Bukkit handlers can change or cancel it.
 */
public record PlayerPortalEvent(Player getPlayer, Location getFrom, Location getTo) { }
