// Stand-in for CraftBukkit 1.8: an online player, who prints what reaches them.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {

	private final String name;
	private final Set<String> permissions;
	private final PlayerInventory inventory;
	private final EntityPlayer handle;

	public CraftPlayer(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
		inventory = new PlayerInventory(name);
		handle = new EntityPlayer(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	/** The same player always has the same id, as on an offline-mode server. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean hasPermission(String permission) {
		// Only the given set counts here; Bukkit also applies permission defaults and operator
		// status.
		return permissions.contains(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Always 0, 64, 0 here, unlike Bukkit, which gives the player's position.
	 */
	public Location getLocation() {
		return new Location(Bukkit.getWorld("world"), 0, 64, 0, 0, 0);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] sound " + sound + " at " + location);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] message " + message);
	}
}
