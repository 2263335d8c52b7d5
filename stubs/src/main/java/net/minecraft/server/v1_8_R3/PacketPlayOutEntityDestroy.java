// Stand-in for the Minecraft 1.8 server: removes entities from the client.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy extends Packet {

	public PacketPlayOutEntityDestroy(int... ids) {
		super("destroy " + Arrays.toString(ids));
	}
}
