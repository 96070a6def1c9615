/*
 * Lets players point compasses at another player, switching target by right-clicking a compass or
 * with a command, and keeps that pointing current. The trackers map links each tracker to one
 * target; a repeating task, the world-change and respawn handlers, the click handler and the track
 * command all call updateCompassTarget for a pair. Portal use records where each player left each
 * dimension, so a tracker in a different dimension is sent to that portal spot instead. Killing
 * the ender dragon sets a flag that changes how a target in the End is tracked.
 */
package com.example.trackplugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class TrackPlugin extends JavaPlugin implements Listener {

    /**
     * A tracker has at most one target, and picking again replaces it; the repeating task drops a
     * pair once either player is offline.
     */
    private final Map<UUID, UUID> trackers   = new HashMap<>();                     // tracker → target
    /**
     * Per player, the last location they took a portal from in each dimension, keyed by that
     * dimension; each new portal use in a dimension overwrites the old spot.
     */
    private final Map<UUID, EnumMap<World.Environment, Location>> portalExit  = new HashMap<>();
    private final Map<UUID, EnumMap<World.Environment, Location>> portalEntry = new HashMap<>();

    /**
     * Only ever set to true, never back to false.
     */
    private boolean endBeaten = false;          // set true the first time dragon dies

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        Objects.requireNonNull(getCommand("track")).setExecutor(new TrackCommand());
        Objects.requireNonNull(getCommand("compasstracker"))
               .setExecutor(new CompassTrackerCommand());

        // Runs every 20 ticks from the first tick and iterates a copy of the map, so removing a
        // pair inside the loop cannot break the iteration.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            for (Map.Entry<UUID, UUID> e : new HashMap<>(trackers).entrySet()) {
                Player tracker = Bukkit.getPlayer(e.getKey());
                Player target  = Bukkit.getPlayer(e.getValue());
                // A pair whose target logs off is dropped, so the tracker must pick the target
                // again after they rejoin.
                if (tracker == null || target == null) {
                    trackers.remove(e.getKey());
                    continue;
                }
                updateCompassTarget(tracker, target);
            }
        }, 0L, 20L);
    }


    /**
     * Picks the point in three steps: the End rule, then same-dimension or portal lookups, then
     * the tracker's world spawn. Example: tracker in NORMAL, target in NETHER gives the target's
     * stored NORMAL departure spot, the overworld portal they last used.
     */
    private void updateCompassTarget(Player tracker, Player target) {
        World.Environment trackerEnv = tracker.getWorld().getEnvironment();
        World.Environment targetEnv  = target .getWorld().getEnvironment();
        Location point = null;

        // Until the dragon dies, a target in the End is shown by where they last left the
        // overworld, whatever dimension the tracker is in.
        if (targetEnv == World.Environment.THE_END && !endBeaten) {
            // The empty EnumMap default means a target who never used a portal gives null here
            // instead of an exception.
            point = portalExit
                    .getOrDefault(target.getUniqueId(),
                                  new EnumMap<>(World.Environment.class))
                    .get(World.Environment.NORMAL);
        }

        if (point == null) {
            // Compares environments, not worlds.
            if (trackerEnv == targetEnv) {
                point = target.getLocation();
            } else if (trackerEnv == World.Environment.NETHER ||
                    trackerEnv == World.Environment.THE_END) {
                // Tracker in NETHER or END: the place the target last left the tracker's dimension
                // by portal.
                point = portalExit
                        .getOrDefault(target.getUniqueId(),
                                      new EnumMap<>(World.Environment.class))
                        .get(trackerEnv);
            } else if (trackerEnv == World.Environment.NORMAL &&
                    (targetEnv == World.Environment.NETHER ||
                     targetEnv == World.Environment.THE_END)) {
                point = portalExit
                        .getOrDefault(target.getUniqueId(),
                                      new EnumMap<>(World.Environment.class))
                        .get(World.Environment.NORMAL);
            }
        }

        // Used whenever no portal record matched.
        if (point == null) point = tracker.getWorld().getSpawnLocation(); // fallback

        // Every compass gets the point as a non-tracked lodestone, so no lodestone block has to
        // exist there; setItemMeta writes the changed meta back to the stack.
        for (ItemStack item : tracker.getInventory().getContents()) {
            if (item == null || item.getType() != Material.COMPASS) continue;
            if (item.getItemMeta() instanceof CompassMeta cm) {
                cm.setLodestone(point);
                cm.setLodestoneTracked(false);
                item.setItemMeta(cm);
            }
        }
        tracker.setCompassTarget(point);
    }


    /**
     * Stores the departure spot under the departure dimension; clones keep later changes to the
     * event's locations out of the stored copies.
     */
    @EventHandler
    public void onPortalUse(PlayerPortalEvent event) {
        Player p   = event.getPlayer();
        Location from = event.getFrom();
        Location to   = event.getTo();
        // Without both ends there is nothing to record.
        if (from == null || to == null) return;

        UUID id = p.getUniqueId();
        portalExit .computeIfAbsent(id, k -> new EnumMap<>(World.Environment.class))
                   .put(from.getWorld().getEnvironment(), from.clone());
        portalEntry.computeIfAbsent(id, k -> new EnumMap<>(World.Environment.class))
                   .put(to.getWorld().getEnvironment(),   to.clone());
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Compasses are not dropped on death; trackers get a fresh one on respawn.
        e.getDrops().removeIf(it -> it != null && it.getType() == Material.COMPASS);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        if (!trackers.containsKey(p.getUniqueId())) return;

        // Waits one tick so the compass is added to the inventory after the respawn has gone
        // through.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
            p.getInventory().addItem(createTrackingCompass());
            Player tgt = Bukkit.getPlayer(trackers.get(p.getUniqueId()));
            if (tgt != null) updateCompassTarget(p, tgt);
        }, 1L);
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        UUID id  = p.getUniqueId();
        // Updates at once on a dimension change instead of waiting up to a second for the
        // repeating task.
        if (!trackers.containsKey(id)) return;
        Player tgt = Bukkit.getPlayer(trackers.get(id));
        if (tgt != null) updateCompassTarget(p, tgt);
    }


    /**
     * Any compass works here, not only ones from createTrackingCompass.
     */
    @EventHandler
    public void onCompassClick(PlayerInteractEvent e) {
        // Only the main-hand event counts, so one click does not cycle twice.
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR &&
            e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player p = e.getPlayer();
        ItemStack inHand = p.getInventory().getItemInMainHand();
        if (inHand == null || inHand.getType() != Material.COMPASS) return;

        List<Player> others = new ArrayList<>();
        for (Player o : Bukkit.getOnlinePlayers()) if (!o.equals(p)) others.add(o);
        if (others.isEmpty()) {
            p.sendMessage(ChatColor.RED + "No other players online.");
            return;
        }
        // Sorting by name gives a fixed cycle order.
        others.sort(Comparator.comparing(Player::getName));

        UUID cur = trackers.get(p.getUniqueId());
        int idx = 0;
        if (cur != null) {
            for (int i = 0; i < others.size(); i++) {
                // Example: others Alex, Bo, Cy with Cy tracked: i is 2, so idx is (2 + 1) % 3 = 0
                // and Alex is next; if the current target is not found, idx stays 0.
                if (others.get(i).getUniqueId().equals(cur)) { idx = (i + 1) % others.size(); break; }
            }
        }
        Player tgt = others.get(idx);
        trackers.put(p.getUniqueId(), tgt.getUniqueId());

        p.sendMessage(ChatColor.GREEN + "Now tracking " + ChatColor.YELLOW + tgt.getName());
        updateCompassTarget(p, tgt);

        // Cancels the click so it has no other effect.
        e.setCancelled(true);
    }


    @EventHandler
    public void onDragonDeath(EntityDeathEvent event) {
        if (event.getEntityType() == EntityType.ENDER_DRAGON) endBeaten = true;
    }


    /**
     * With no arguments it clears tracking; otherwise the first argument names an online player to
     * track.
     */
    private class TrackCommand implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender snd, Command cmd, String lbl, String[] args) {
            if (!(snd instanceof Player p)) { snd.sendMessage(ChatColor.RED + "Players only."); return true; }
            if (args.length == 0) {
                trackers.remove(p.getUniqueId());
                // Without a target, compasses go back to the world spawn.
                p.setCompassTarget(p.getWorld().getSpawnLocation());
                for (ItemStack item : p.getInventory().getContents())
                    if (item != null && item.getItemMeta() instanceof CompassMeta cm) {
                        cm.setLodestone(p.getCompassTarget());
                        item.setItemMeta(cm);
                    }
                p.sendMessage(ChatColor.YELLOW + "Tracking off.");
            } else {
                // Only players online now are found.
                Player tgt = Bukkit.getPlayer(args[0]);
                if (tgt == null) { p.sendMessage(ChatColor.RED + "Player not found!"); return true; }
                trackers.put(p.getUniqueId(), tgt.getUniqueId());
                p.sendMessage(ChatColor.GREEN + "Now tracking " + ChatColor.YELLOW + tgt.getName());
                updateCompassTarget(p, tgt);
            }
            return true;
        }
    }

    /**
     * Hands the sender one tracking compass; it takes no arguments.
     */
    private class CompassTrackerCommand implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender snd, Command cmd, String lbl, String[] args) {
            if (!(snd instanceof Player p)) { snd.sendMessage(ChatColor.RED + "Players only."); return true; }
            p.getInventory().addItem(createTrackingCompass());
            p.sendMessage(ChatColor.GREEN + "You\u2019ve got a tracking compass.");
            return true;
        }
    }

    /**
     * Curse of Vanishing makes the compass vanish on death, and HIDE_ENCHANTS hides that
     * enchantment in the tooltip; '&' colour codes in the name become colours.
     */
    private ItemStack createTrackingCompass() {
        ItemStack compass = new ItemStack(Material.COMPASS);
        CompassMeta meta = (CompassMeta) compass.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e[&cCompass&e]"));
        meta.addEnchant(Enchantment.VANISHING_CURSE, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        compass.setItemMeta(meta);
        return compass;
    }
}
