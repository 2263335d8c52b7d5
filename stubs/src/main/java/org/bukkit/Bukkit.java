// Stand-in for the Bukkit 1.8 API: static access to the stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	public static Server getServer() {
		return Server.server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return Server.players;
	}

	public static PluginManager getPluginManager() {
		return Server.pluginManager;
	}

	public static World getWorld(String name) {
		return Server.world.getName().equals(name) ? Server.world : null;
	}

	public static CommandSender getConsoleSender() {
		return Server.console;
	}

	/**
	 * Returns nothing here, while Bukkit's version returns the number of recipients.
	 */
	public static void broadcastMessage(String message) {
		for (Player p : Server.players) {
			p.sendMessage(message);
		}
		Server.console.sendMessage(message);
	}
}
