// Bukkit API stand-in.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack[] getContents() { return slots; }
    /**
     * Slot 0 always; Bukkit reads the held slot and never gives null.
     */
    public ItemStack getItemInMainHand() { return slots[0]; }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            for (int i = 0; i < slots.length; i++) if (slots[i] == null) { slots[i] = item; break; }
    }
}
