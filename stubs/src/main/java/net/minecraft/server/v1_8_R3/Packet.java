// Stand-in for the Minecraft 1.8 server: a packet, described by what it carries.
package net.minecraft.server.v1_8_R3;

public class Packet {

	private final String text;

	Packet(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
