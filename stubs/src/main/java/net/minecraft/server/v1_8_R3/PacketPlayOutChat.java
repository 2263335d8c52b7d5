// Stand-in for the Minecraft 1.8 server: a chat packet; position 2 is the action bar.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat extends Packet {

	public PacketPlayOutChat(IChatBaseComponent text, byte position) {
		super((position == 2 ? "actionbar " : "chat ") + text);
	}
}
