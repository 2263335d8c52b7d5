// Stand-in for the Bukkit 1.8 API: runs tasks on background threads; a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.*;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4);

	public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		return new BukkitTask(pool.submit(guarded(task)));
	}

	BukkitTask runTaskTimer(Runnable task, long delay, long period) {
		return new BukkitTask(pool.scheduleAtFixedRate(guarded(task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
	}

	/** A task that throws is logged and, when it repeats, runs again. */
	private Runnable guarded(Runnable task) {
		return () -> Server.guarded("running a task", task::run);
	}

	public void shutdown() {
		pool.shutdownNow();
	}
}
