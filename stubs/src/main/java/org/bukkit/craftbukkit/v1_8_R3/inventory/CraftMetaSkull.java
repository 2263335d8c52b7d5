// Stand-in for CraftBukkit 1.8: a skull's meta keeps its GameProfile in the private field profile.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.meta.ItemMeta;

import com.mojang.authlib.GameProfile;

public class CraftMetaSkull extends ItemMeta {

	private GameProfile profile;

	public String toString() {
		return super.toString() + (profile == null ? "" : " texture " + profile.getProperties().get("textures").getValue());
	}
}
