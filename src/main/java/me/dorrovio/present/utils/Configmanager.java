/*
 * Makes sure config.yml exists in the plugin's data folder, copying the bundled resource when it
 * is missing, and loads it into the shared confcfg field that every getter reads. createFile and
 * reloadFile run the same steps, so one of them must run before the first getter call.
 */
package me.dorrovio.present.utils;

import java.io.File;
import java.util.List;

import me.dorrovio.present.main.Present;

public class Configmanager {


    public void createFile() {

        Present.getInstance().conffile = new File(Present.getInstance().getDataFolder().getPath(), "config.yml");

        if (!Present.getInstance().conffile.exists()) {
            // The true argument lets the copy replace a file of the same name.
            Present.getInstance().saveResource("config.yml", true);
        }

        Present.getInstance().confcfg = new UTF8Cfg(Present.getInstance().conffile);

    }

    public void reloadFile() {

        Present.getInstance().conffile = new File(Present.getInstance().getDataFolder().getPath(), "config.yml");

        if (!Present.getInstance().conffile.exists()) {
            Present.getInstance().saveResource("config.yml", true);
        }

        Present.getInstance().confcfg = new UTF8Cfg(Present.getInstance().conffile);
    }



    public String getStringFromConfig(String type) {
        // Turns & into the section sign used for Minecraft colour codes, so &aHi becomes §aHi.
        return Present.getInstance().confcfg.getString(type).replace("&", "§");
    }

    public Integer getIntFromConfig(String type) {
        return Present.getInstance().confcfg.getInt(type);
    }

    public Float getFloatFromConfig(String type) {
        // The stored double is narrowed to float.
        return (float) Present.getInstance().confcfg.getDouble(type);
    }

    public boolean getEnabled() {
        return Present.getInstance().confcfg.getBoolean("enabled");
    }

    public List<String> getWorlds() {
        return Present.getInstance().confcfg.getStringList("worlds");
    }

    public String getParticle() {
        return Present.getInstance().confcfg.getString("particle");
    }


}
