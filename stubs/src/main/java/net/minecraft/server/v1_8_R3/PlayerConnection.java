// Stand-in for the Minecraft 1.8 server: prints every packet sent to the player.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {

	private final String name;

	PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(Packet packet) {
		System.out.println("[" + name + "] packet " + packet);
	}
}
