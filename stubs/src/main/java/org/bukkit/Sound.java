// Stand-in for the Bukkit 1.8 API: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
	LEVEL_UP
}
