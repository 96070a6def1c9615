// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID id = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private Location location, compassTarget;

    public Player(String name, Location location) { this.name = name; this.location = compassTarget = location; }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getCompassTarget() { return compassTarget; }
    public void setCompassTarget(Location target) { compassTarget = target; }
    /**
     * Fires no events and returns nothing; in Bukkit teleporting fires PlayerTeleportEvent and,
     * across worlds, PlayerChangedWorldEvent.
     */
    public void teleport(Location to) { location = to; }
    public void sendMessage(String message) { messages.add(message); }
    public List<String> getMessages() { return messages; }
}
