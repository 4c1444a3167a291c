// Stand-in for CraftBukkit's scheduler: sync tasks, run by StandInServer.tick() when due; tasks may be added from any thread.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
	private final StandInServer server;
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int ids;

	StandInScheduler(StandInServer server) { this.server = server; }

	public synchronized long getCurrentTick() { return currentTick; }

	void tick() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			for (Task t : tasks) if (t.nextRun <= currentTick) due.add(t);
		}
		due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
		for (Task t : due) {
			if (t.cancelled) continue;
			try {
				t.runnable.run();
			} catch (Throwable e) {
				server.error("Task #" + t.id + " for " + t.plugin.getDescription().getFullName() + " generated an exception", e);
			}
			synchronized (this) {
				if (t.period > 0 && !t.cancelled) t.nextRun = currentTick + t.period;
				else tasks.remove(t);
			}
		}
	}

	private synchronized Task add(Plugin plugin, Runnable r, long delay, long period) {
		if (plugin == null || r == null) throw new IllegalArgumentException("Plugin and task cannot be null");
		// CraftBukkit throws IllegalPluginAccessException here instead. That class is not an
		// IllegalStateException, so a catch written for one does not catch the other.
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
		Task t = new Task(++ids, plugin, r, currentTick + Math.max(0, delay), period == 0 ? 1 : period);
		tasks.add(t);
		return t;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period).id; }
	public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1); }
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period); }

	public synchronized void cancelTask(int taskId) {
		for (Task t : new ArrayList<>(tasks)) if (t.id == taskId) t.cancel();
	}
	public synchronized void cancelTasks(Plugin plugin) {
		for (Task t : new ArrayList<>(tasks)) if (t.plugin == plugin) t.cancel();
	}

	private final class Task implements BukkitTask {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;
		volatile boolean cancelled;

		Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id; this.plugin = plugin; this.runnable = runnable; this.nextRun = nextRun; this.period = period;
		}
		public int getTaskId() { return id; }
		public boolean isCancelled() { return cancelled; }
		public void cancel() {
			synchronized (StandInScheduler.this) {
				cancelled = true;
				tasks.remove(this);
			}
		}
	}
}
