// Stand-in for the Minecraft 1.8 server: an armor stand, which exists only in the packets that carry it.
package net.minecraft.server.v1_8_R3;

import java.util.concurrent.atomic.AtomicInteger;

public class EntityArmorStand {

	private static final AtomicInteger ids = new AtomicInteger();

	private final int id = ids.incrementAndGet();
	private String location, name;
	private boolean nameShown, invisible, gravity = true;

	/**
	 * The world is ignored here; the real class attaches the stand to it.
	 */
	public EntityArmorStand(WorldServer world) {
	}

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		location = x + " " + y + " " + z;
	}

	public void setCustomName(String name) {
		this.name = name;
	}

	public void setCustomNameVisible(boolean visible) {
		nameShown = visible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public int getId() {
		return id;
	}

	public String toString() {
		return "armor stand " + id + " '" + name + "' at " + location + (invisible ? " invisible" : "") + (gravity ? "" : " no gravity") + (nameShown ? " name shown" : "");
	}
}
