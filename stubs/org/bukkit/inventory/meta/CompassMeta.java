// Bukkit API stand-in.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public class CompassMeta extends ItemMeta {
    private Location lodestone;

    public Location getLodestone() { return lodestone; }
    public void setLodestone(Location at) { lodestone = at; }
    public void setLodestoneTracked(boolean tracked) { }    // no lodestone blocks here to track
}
