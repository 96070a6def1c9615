// Bukkit API stand-in.
// Runs tasks as ticks pass, 20 a second.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(Runnable run, long due, long period) { }

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    /**
     * Returns no task id and gives no way to cancel; Bukkit returns an id usable with cancelTask.
     */
    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
        tasks.add(new Task(run, now + delay, period));
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable run, long delay) { scheduleSyncRepeatingTask(plugin, run, delay, 0); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            List<Task> due = tasks.stream().filter(t -> t.due <= now).toList();
            tasks.removeAll(due);
            for (Task t : due) {
                t.run.run();
                if (t.period > 0) tasks.add(new Task(t.run, now + t.period, t.period));
            }
        }
    }
}
