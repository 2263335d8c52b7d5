// Stand-in for the Bukkit 1.8 API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
		// The plugin argument is ignored.
		return Bukkit.getServer().getScheduler().runTaskTimer(this, delay, period);
	}
}
