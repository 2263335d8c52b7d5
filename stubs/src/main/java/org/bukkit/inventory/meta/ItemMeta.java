// Stand-in for the Bukkit 1.8 API.
package org.bukkit.inventory.meta;

/**
 * A class here; Bukkit's is an interface.
 */
public class ItemMeta {

	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String toString() {
		return "named '" + displayName + "'";
	}
}
