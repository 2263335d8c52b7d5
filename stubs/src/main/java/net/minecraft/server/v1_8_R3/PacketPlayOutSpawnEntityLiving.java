// Stand-in for the Minecraft 1.8 server: spawns an entity on the client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntityLiving extends Packet {

	public PacketPlayOutSpawnEntityLiving(EntityArmorStand entity) {
		super("spawn " + entity);
	}
}
