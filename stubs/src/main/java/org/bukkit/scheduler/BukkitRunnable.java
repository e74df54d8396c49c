package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's BukkitRunnable: a task that the stand-in server runs on its ticks.
 */
public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	/** Runs first after delay ticks, then every period ticks. */
	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		task = Bukkit.getServer().schedule(this, delay, period);
		return task;
	}

	public void cancel() {
		task.cancel();
	}
}
