// Stand-in for the Bukkit 1.8 API: the player members the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

	String getName();

	UUID getUniqueId();

	boolean hasPermission(String permission);

	PlayerInventory getInventory();

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
