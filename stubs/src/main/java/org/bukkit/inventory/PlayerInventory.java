// Stand-in for the Bukkit 1.8 API: the item added last is the one in the player's hand.
package org.bukkit.inventory;

public class PlayerInventory {

	private final String owner;
	private ItemStack hand;

	public PlayerInventory(String owner) {
		this.owner = owner;
	}

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			hand = item;
			System.out.println("[" + owner + "] item " + item);
		}
	}

	public ItemStack getItemInHand() {
		return hand;
	}
}
