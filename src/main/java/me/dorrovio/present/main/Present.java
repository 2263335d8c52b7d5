/*
 * Main plugin class. On enable it creates the config and location files, registers the command and
 * listeners, loads present locations, starts a repeating particle task and connects to MySQL. The
 * helpers returned by getConfigs, getLoc, getMysql and getMethods are built anew on each call.
 * Shared state therefore lives in this class's public fields: the hologram maps, presentlocs,
 * resetuuid, the loaded YAML files, prefix and the connection. Other classes reach this state
 * through getInstance.
 */
package me.dorrovio.present.main;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.dorrovio.present.commands.Command_present;
import me.dorrovio.present.events.Event_build;
import me.dorrovio.present.events.Event_interact;
import me.dorrovio.present.events.Event_joinquit;
import me.dorrovio.present.mysql.Mysqlmanager;
import me.dorrovio.present.mysql.Mysqlmethods;
import me.dorrovio.present.utils.Configmanager;
import me.dorrovio.present.utils.Holograms;
import me.dorrovio.present.utils.LocationAPI;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Present extends JavaPlugin {

	/**
	 * Looks up the loaded instance through JavaPlugin.getPlugin, so any class can reach it once
	 * the plugin is loaded.
	 */
	public static Present getInstance() {
		return getPlugin(Present.class);
	}

	public Configmanager getConfigs() {
		return new Configmanager();
	}

	public LocationAPI getLoc() {
		return new LocationAPI();
	}

	public Mysqlmanager getMysql() {
		return new Mysqlmanager();
	}

	public Mysqlmethods getMethods() {
		return new Mysqlmethods();
	}

	/**
	 * Both maps are keyed by player UUID. hologram holds one Holograms object per player, whose
	 * entitylist gathers all of that player's stands.
	 */
	public HashMap<UUID, Integer> holoIndex = new HashMap<UUID, Integer>();
	public HashMap<UUID, Holograms> hologram = new HashMap<UUID, Holograms>();

	/**
	 * Locations of placed presents, read by the asynchronous particle timer, so callers replace
	 * the list rather than clear it.
	 */
	public ArrayList<Location> presentlocs = new ArrayList<Location>();
	/**
	 * Players who ran /present reset and may now confirm.
	 */
	public ArrayList<UUID> resetuuid = new ArrayList<UUID>();

	/**
	 * Both YAML files are loaded from the data folder when the plugin object is constructed.
	 */
	public File conffile = new File(getDataFolder().getPath(), "config.yml");
	public YamlConfiguration confcfg = YamlConfiguration.loadConfiguration(conffile);

	public File locfile = new File(getDataFolder().getPath(), "location.yml");
	public YamlConfiguration loccfg = YamlConfiguration.loadConfiguration(locfile);

	public String prefix;

	public BukkitTask particletask;

	// MySQL variablen deklarieren:
	public Connection con;

	public String host;
	public String port;
	public String database;
	public String user;
	public String password;

	@Override
	public void onEnable() {
		getConfigs().createFile();
		getLoc().createFile();
		// createFile runs first, so the prefix is read from a file that exists.
		prefix = getConfigs().getStringFromConfig("prefix");
		regAll();
		presentlocs = getLoc().getAllLocations();
		// presentlocs is filled before the particle task starts, so the first run already has
		// locations.
		startParticle();
		getMysql().loadFile();
		getMysql().connect();
		// Without a connection, onEnable stops here and the table is never created.
		if (!getMysql().isConnected()) {
			return;
		}
		try (Statement st = con.createStatement()) {
			// One row per UUID; Presents holds the comma-separated found IDs.
			st.executeUpdate("CREATE TABLE IF NOT EXISTS presents(UUID varchar(100), Presents VARCHAR(10000))");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDisable() {

		// Hides each online player's hologram before the connection is closed.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (hologram.containsKey(p.getUniqueId())) {
				hologram.get(p.getUniqueId()).hidePlayer(p);
				int index = holoIndex.get(p.getUniqueId());
				hologram.get(p.getUniqueId()).entitylist.remove(index);
				hologram.remove(p.getUniqueId());
				holoIndex.remove(p.getUniqueId());
			}
		}

		getMysql().close();
	}

	public void regAll() {

		PluginManager pm = Bukkit.getPluginManager();

		getCommand("present").setExecutor(new Command_present());
		pm.registerEvents(new Event_build(), this);
		pm.registerEvents(new Event_interact(), this);
		pm.registerEvents(new Event_joinquit(), this);

	}

	public void startParticle() {
		try {
			// The particle name comes from config and is upper-cased to match the enum. An unknown
			// name makes valueOf throw, which lands in the catch.
			EnumParticle particle = EnumParticle.valueOf(getConfigs().getParticle().toUpperCase());
			// Runs off the main thread every 20 ticks. Each run sends 5 particles at each present
			// location to every online player.
			particletask = new BukkitRunnable() {
				@Override
				public void run() {
					for(Player all : Bukkit.getOnlinePlayers()) {
						if(!presentlocs.isEmpty()) {
							for(Location loc : presentlocs) {
								sendParticle(particle, loc, all, 0, 5);
							}
						}
					}
				}
			}.runTaskTimerAsynchronously(this, 0, 20);
		} catch(Exception ex) {
			// Fallback task: every 10 ticks, players with the plugin permission get an action-bar
			// warning that the particle was not found.
			particletask = new BukkitRunnable() {
				@Override
				public void run() {
					for(Player all : Bukkit.getOnlinePlayers()) {
						if(all.hasPermission(getInstance().getConfigs().getStringFromConfig("permission"))) {
							sendActionbar(all, prefix+getInstance().getConfigs().getStringFromConfig("message.particlenotfound"));
						}
					}
				}
			}.runTaskTimerAsynchronously(this, 0, 10);
		}
	}

	/**
	 * Cancels whichever task startParticle last stored. Call it before calling startParticle again
	 * so that only one timer runs.
	 */
	public void stopParticle() {
		if(particletask != null) {
			particletask.cancel();
		}
	}

	public void sendParticle(EnumParticle particle, Location loc, Player p, float speed, Integer amount) {
		float x = (float)loc.getX();
		float y = (float)loc.getY();
		float z = (float)loc.getZ();
		// Zero offsets put every particle on the exact point, and the amount and speed come from
		// the caller.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(particle, true, x, y, z, 0, 0, 0, speed, amount, null);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	}

	public void sendActionbar(Player p, String msg) {
		IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+msg+"\"}");
		// Chat position byte 2 places the JSON text in the action bar above the hotbar.
		PacketPlayOutChat packet = new PacketPlayOutChat(cbc, (byte) 2);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	}

}
