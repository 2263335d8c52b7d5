// Stand-in for the Bukkit 1.8 API: a block of the stand-in world, which keeps its type.
package org.bukkit.block;

import org.bukkit.*;

public class Block {

	private final Location location;
	private Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		location = new Location(world, x, y, z, 0, 0);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		System.out.println("[" + location.getWorld().getName() + "] block at " + location + " is now " + type);
	}

	public Location getLocation() {
		return location.clone();
	}
}
