// Bukkit API stand-in.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    // nothing draws or drops items here
    public void addEnchant(Enchantment e, int level, boolean ignoreLevelLimit) { }
    public void addItemFlags(ItemFlag... flags) { }
}
