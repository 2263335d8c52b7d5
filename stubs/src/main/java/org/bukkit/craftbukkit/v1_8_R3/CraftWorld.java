// Stand-in for CraftBukkit 1.8: the one world, holding its blocks by coordinates.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftWorld implements World {

	private final String name;
	private final WorldServer handle = new WorldServer();
	private final Map<Object, Block> blocks = new ConcurrentHashMap<>();

	public CraftWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Same coordinates return the same Block object here, unlike CraftBukkit, which builds a new
	 * one per call.
	 */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
	}

	public WorldServer getHandle() {
		return handle;
	}
}
