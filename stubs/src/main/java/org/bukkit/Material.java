// Stand-in for the Bukkit 1.8 API: the materials the plugin uses.
package org.bukkit;

public enum Material {
	AIR, SKULL, SKULL_ITEM
}
