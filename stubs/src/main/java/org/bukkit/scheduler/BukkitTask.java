package org.bukkit.scheduler;

import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Stand-in for the Bukkit API's BukkitTask: a repeating task on the stand-in server's ticks.
 */
public class BukkitTask {
	private final Runnable runnable;
	private final long period;
	private long next;
	private boolean cancelled;

	public BukkitTask(Runnable runnable, long next, long period) {
		this.runnable = runnable;
		this.next = next;
		this.period = period;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Runs the task when it is due at this tick; an exception is logged and the task keeps its schedule. */
	public void runIfDue(long tick) {
		if (cancelled || tick < next) {
			return;
		}
		next = tick + period;
		try {
			runnable.run();
		} catch (RuntimeException e) {
			Bukkit.getServer().getLogger().log(Level.WARNING, "A task threw an exception", e);
		}
	}
}
