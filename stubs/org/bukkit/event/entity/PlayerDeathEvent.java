// Bukkit API stand-in.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.inventory.ItemStack;

/**
 * Carries no player; Bukkit's event also gives the one who died.
 */
public record PlayerDeathEvent(List<ItemStack> getDrops) { }
