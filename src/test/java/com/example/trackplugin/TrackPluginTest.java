/*
 * Runs the plugin through Server: setup loads it from plugin.yml, joins Alice and Bob, has Alice
 * run /track Bob and moves Bob to x 30. Tests then advance the scheduler, fire events by hand
 * through the plugin manager, and check Alice's compass target, her held compass or her newest
 * chat line. Updates from scheduled tasks only appear after tick, so each position check follows
 * one.
 */
package com.example.trackplugin;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.CompassMeta;
import org.junit.Before;
import org.junit.Test;

public class TrackPluginTest {
    /**
     * World is a record, so any NORMAL world equals ow, and the spawn Alice got on joining matches
     * ow's spawn.
     */
    private final World ow = new World(World.Environment.NORMAL), nether = new World(World.Environment.NETHER);
    private Server server;
    private Player alice, bob;

    @Before
    public void load() throws Exception {
        // Set before loadPlugin, since the plugin reaches the server through Bukkit.getServer.
        Bukkit.setServer(server = new Server());
        server.loadPlugin();
        alice = server.join("Alice");
        bob = server.join("Bob");
        server.dispatchCommand(alice, "/track Bob");
        bob.teleport(new Location(ow, 30, 64, 0));
    }

    private void tick(int n) { server.getScheduler().tick(n); }
    private void call(Object e) throws Exception { server.getPluginManager().callEvent(e); }
    private String last(Player p) { return p.getMessages().get(p.getMessages().size() - 1); }
    private CompassMeta held(Player p) { return (CompassMeta) p.getInventory().getItemInMainHand().getItemMeta(); }

    /**
     * Fires the event while the player still stands at the old spot, then moves them and returns
     * that spot.
     */
    private Location portal(Player p, Location to) throws Exception {
        Location from = p.getLocation();
        call(new PlayerPortalEvent(p, from, to));
        p.teleport(to);
        return from;
    }

    @Test
    public void trackFollowsEverySecondAndStops() {
        // The second 20-tick run shows the target follows Bob's later move to x 90, not just his
        // first spot.
        tick(20);
        bob.teleport(new Location(ow, 90, 64, 0));
        tick(20);
        assertEquals(bob.getLocation(), alice.getCompassTarget());
        server.dispatchCommand(alice, "/track Nobody");
        assertEquals(ChatColor.RED + "Player not found!", last(alice));
        server.dispatchCommand(alice, "/track");
        assertEquals(ChatColor.YELLOW + "Tracking off.", last(alice));
        tick(20);
        assertEquals(ow.getSpawnLocation(), alice.getCompassTarget());
    }

    @Test
    public void compassTrackerGivesNamedCompassThatFollows() {
        server.dispatchCommand(alice, "/compasstracker");
        assertEquals(ChatColor.GREEN + "You\u2019ve got a tracking compass.", last(alice));
        assertEquals("\u00a7e[\u00a7cCompass\u00a7e]", held(alice).getDisplayName());
        tick(20);
        assertEquals(bob.getLocation(), held(alice).getLodestone());
    }

    @Test
    public void rightClickCyclesOtherPlayersByName() throws Exception {
        server.join("Adam");
        server.dispatchCommand(alice, "/compasstracker");
        // Starting from Bob, clicks go Adam, Bob, Adam, wrapping round and never landing on Alice.
        for (String name : new String[] {"Adam", "Bob", "Adam"}) {
            call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            assertTrue(last(alice).endsWith("Now tracking " + ChatColor.YELLOW + name));
        }
        // Shrinks the live online list to Alice alone, leaving no one to pick.
        server.getOnlinePlayers().retainAll(List.of(alice));
        call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND));
        assertEquals(ChatColor.RED + "No other players online.", last(alice));
    }

    @Test
    public void otherDimensionShowsAsPortalTheTargetLeftBy() throws Exception {
        World end = new World(World.Environment.THE_END);
        // Alice stays in the overworld, so she points at the spot Bob left from.
        Location left = portal(bob, new Location(nether, 4, 64, 0));
        tick(20);
        assertEquals(left, alice.getCompassTarget());
        alice.teleport(new Location(nether, 9, 64, 0));
        call(new PlayerChangedWorldEvent(alice));
        assertEquals(bob.getLocation(), alice.getCompassTarget());
        // Bob comes back and then enters the end from x 50, and Alice, now in the nether, should
        // point at that spot.
        portal(bob, new Location(ow, 50, 64, 0));
        left = portal(bob, new Location(end, 100, 50, 0));
        tick(20);
        assertEquals(left, alice.getCompassTarget());
        call(new EntityDeathEvent(EntityType.ENDER_DRAGON));
        alice.teleport(new Location(end, 0, 50, 0));
        call(new PlayerChangedWorldEvent(alice));
        assertEquals(bob.getLocation(), alice.getCompassTarget());
    }

    @Test
    public void deathKeepsCompassesAndRespawnGivesTrackerOne() throws Exception {
        // Mutable, because the death handler must be able to empty it.
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.COMPASS)));
        call(new PlayerDeathEvent(drops));
        assertTrue(drops.isEmpty());
        call(new PlayerRespawnEvent(alice));
        tick(1);
        assertEquals(bob.getLocation(), held(alice).getLodestone());
    }

}
