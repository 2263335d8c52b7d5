// Stand-in for the Bukkit 1.8 API: a player or the console.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
