// Stand-in for the Bukkit 1.8 API: a scheduled task.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

public class BukkitTask {

	private final Future<?> future;

	BukkitTask(Future<?> future) {
		this.future = future;
	}

	public void cancel() {
		future.cancel(false);
	}
}
