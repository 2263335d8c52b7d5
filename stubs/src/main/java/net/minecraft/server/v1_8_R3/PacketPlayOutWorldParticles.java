// Stand-in for the Minecraft 1.8 server: a particle packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles extends Packet {

	public PacketPlayOutWorldParticles(EnumParticle particle, boolean far, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
		super("particle " + particle + " at " + x + " " + y + " " + z + " count " + count);
	}
}
