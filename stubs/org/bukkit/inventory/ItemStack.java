// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new CompassMeta();

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    /**
     * Returns the same meta object each call; Bukkit returns a copy.
     */
    public ItemMeta getItemMeta() { return meta; }
    public void setItemMeta(ItemMeta m) { meta = m; }
}
