// Stand-in for the Bukkit 1.8 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this event has no player.
 */
public class BlockPlaceEvent {

	private final Block block;
	private final ItemStack item;

	public BlockPlaceEvent(Block block, ItemStack item) {
		this.block = block;
		this.item = item;
	}

	public Block getBlock() {
		return block;
	}

	public ItemStack getItemInHand() {
		return item;
	}
}
