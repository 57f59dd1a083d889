// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs timers on the server's ticks, and async tasks on threads of their own. */
public class BukkitScheduler {
	private static class Task {
		JavaPlugin plugin;
		Runnable runnable;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<>();
	private final List<Thread> threads = new ArrayList<>();
	private long currentTick;

	/** First run after delay ticks (at least one), then every period ticks (at least one). */
	public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task t = new Task();
		t.plugin = plugin;
		t.runnable = runnable;
		t.next = currentTick + Math.max(1, delay);
		t.period = Math.max(1, period);
		tasks.add(t);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable runnable) {
		Thread t = new Thread(runnable, plugin.getName() + " async task");
		synchronized (threads) { threads.add(t); }
		t.start();
	}

	public void cancelTasks(JavaPlugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }
	public void cancelTask(Runnable runnable) { tasks.removeIf(t -> t.runnable == runnable); }

	/** One server tick: every task that is due runs; one that throws is reported. */
	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<>(tasks)) {
			if (t.next > currentTick || !tasks.contains(t)) continue;
			t.next = currentTick + t.period;
			try {
				t.runnable.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Waits for the async tasks started so far. */
	public void awaitAsync() throws InterruptedException {
		List<Thread> list;
		synchronized (threads) { list = new ArrayList<>(threads); }
		for (Thread t : list) t.join();
	}
}
