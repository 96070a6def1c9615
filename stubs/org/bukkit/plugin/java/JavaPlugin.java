// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.*;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public abstract void onEnable();

    public Server getServer() { return Bukkit.getServer(); }
    public Command getCommand(String name) { return getServer().getCommand(name); }
}
