package me.dorrovio.present.utils;

import java.util.ArrayList;
import java.util.List;

import me.dorrovio.present.main.Present;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Text over a location, shown to single players as invisible armor stands that only exist in
 * their packets.
 */
public class Holograms {

    public List<EntityArmorStand> entitylist = new ArrayList<EntityArmorStand>();

    private String[] text;
    private Location loc;

    public Holograms(String[] text, Location loc) {
        this.text = text;
        this.loc = loc;
    }

    /**
     * One stand per line, the lines stacked downwards. The index of the last stand is kept for p in
     * Present.holoIndex, where the callers look it up to remove it.
     */
    public void createHologram(Player p) {

        double y = loc.getY();

        for (String line : text) {
            EntityArmorStand stand = new EntityArmorStand(((CraftWorld) loc.getWorld()).getHandle());
            stand.setLocation(loc.getX(), y, loc.getZ(), 0, 0);
            stand.setCustomName(line);
            stand.setCustomNameVisible(true);
            stand.setInvisible(true);
            stand.setGravity(false);
            entitylist.add(stand);
            y -= 0.25;
        }

        Present.getInstance().holoIndex.put(p.getUniqueId(), entitylist.size() - 1);
    }

    public void showPlayer(Player p) {
        for (EntityArmorStand stand : entitylist) {
            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutSpawnEntityLiving(stand));
        }
    }

    public void hidePlayer(Player p) {
        int[] ids = new int[entitylist.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = entitylist.get(i).getId();
        }
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(ids));
    }

}
