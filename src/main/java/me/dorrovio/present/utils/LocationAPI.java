/*
 * Keeps a numbered list of present locations in the plugin's loccfg configuration, saved to
 * locfile. Each entry sits under Present.<n> with x, y, z, yaw, pitch and world, and a Count key
 * holds the highest number used. addPresent appends at Count plus one, while the lookup methods
 * scan indices 1 through Count and rebuild each Location through getPresent. Both loccfg and
 * locfile are plugin fields that must be set before any method here runs.
 */
package me.dorrovio.present.utils;

import java.io.IOException;
import java.util.ArrayList;

import me.dorrovio.present.main.Present;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class LocationAPI {

    public void createFile() {

        // Only a missing file gets the initial Count of 0; an existing file is left alone.
        if(!Present.getInstance().locfile.exists()) {

            try {

                Present.getInstance().loccfg.set("Count", 0);
                Present.getInstance().loccfg.save(Present.getInstance().locfile);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Location getPresent(Integer i) {

        // Missing numeric keys read as 0.
        double x = Present.getInstance().loccfg.getDouble("Present." + i + ".x");
        double y = Present.getInstance().loccfg.getDouble("Present." + i + ".y");
        double z = Present.getInstance().loccfg.getDouble("Present." + i + ".z");
        double yaw = Present.getInstance().loccfg.getDouble("Present." + i + ".yaw");
        double pitch = Present.getInstance().loccfg.getDouble("Present." + i + ".pitch");

        String world = Present.getInstance().loccfg.getString("Present." + i + ".world");

        World w = Bukkit.getWorld(world);

        return new Location(w, x, y, z, (float) yaw, (float) pitch);

    }

    public void addPresent(Location loc) {

        // Example: with Count 2, a block at 10, 64, -3 is stored as index 3 at x 10.5, y 64, z
        // -2.5.
        Integer i = Present.getInstance().loccfg.getInt("Count") +1;

        // x and z are shifted by 0.5 to store the block's center
        Present.getInstance().loccfg.set("Count", i);
        Present.getInstance().loccfg.set("Present." + i + ".x", loc.getX() +0.5);
        Present.getInstance().loccfg.set("Present." + i + ".y", loc.getY());
        Present.getInstance().loccfg.set("Present." + i + ".z", loc.getZ() +0.5);
        Present.getInstance().loccfg.set("Present." + i + ".yaw", loc.getYaw());
        Present.getInstance().loccfg.set("Present." + i + ".pitch", loc.getPitch());
        Present.getInstance().loccfg.set("Present." + i + ".world", loc.getWorld().getName());

        try {
            Present.getInstance().loccfg.save(Present.getInstance().locfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Location> getAllLocations() {

        ArrayList<Location> list = new ArrayList<>();

        for(int i = 1; i <= Present.getInstance().loccfg.getInt("Count"); i++) {

            // Equal locations stored under different indices are listed once.
            if(!list.contains(getPresent(i))) {

                list.add(getPresent(i));

            }
        }

        return list;
    }

    public boolean isPresent(Location loc) {

        boolean is = false;

        for(int i = 1; i <= Present.getInstance().loccfg.getInt("Count"); i++) {

            // Location.equals compares the world and all five numbers exactly, so the caller's yaw
            // and pitch must match the stored ones too.
            if(loc.equals(getPresent(i))) {

                is = true;
            }
        }

        return is;

    }

    public Integer getIDfromPresent(Location loc) {

        Integer id = 0;


        for(int i = 1; i <= Present.getInstance().loccfg.getInt("Count"); i++) {

            if(loc.equals(getPresent(i))) {

                // Later matches overwrite earlier ones, so the highest matching index wins; 0
                // means no match.
                id = i;
            }
        }

        return id;

    }

    public void resetFile() {

        if(Present.getInstance().locfile.exists()) {
            try {

                Present.getInstance().loccfg.set("Count", 0);
                // Setting the section to null deletes every stored entry, and with Count at 0 all
                // scans find nothing.
                Present.getInstance().loccfg.set("Present", null);
                Present.getInstance().loccfg.save(Present.getInstance().locfile);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



}
