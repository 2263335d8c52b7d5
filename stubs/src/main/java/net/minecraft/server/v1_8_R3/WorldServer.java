// Stand-in for the Minecraft 1.8 server: a world's handle, which the stand-in needs only as a type.
package net.minecraft.server.v1_8_R3;

public class WorldServer {
}
