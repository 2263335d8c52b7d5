// Stand-in for the Minecraft 1.8 server (CraftBukkit): loads the jars in ./plugins and reads console lines from standard input.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.block.Block;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; here it is a class that is also the program's entry point.
 */
public class Server {

	static final Server server = new Server();
	static final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
	static final CraftWorld world = new CraftWorld("world");
	static final CommandSender console = message -> System.out.println("[console] " + message);
	static final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * A line that matches no plugin command is only printed as ran, where a real server would run
	 * its own commands such as give.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (JavaPlugin plugin : JavaPlugin.plugins()) {
			Command command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		if (sender instanceof Player) {
			sender.sendMessage("Unknown command.");
		} else {
			System.out.println("[console] ran: " + line);
		}
		return false;
	}

	public interface Step {
		void run() throws Throwable;
	}

	/** Runs the step; what it throws is logged and the server goes on, as a real server does. */
	public static void guarded(String what, Step step) {
		try {
			step.run();
		} catch (Throwable t) {
			System.out.println("Error occurred while " + what + ":");
			t.printStackTrace(System.out);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			guarded("loading " + jar, () -> JavaPlugin.load(jar));
		}
		for (JavaPlugin plugin : JavaPlugin.plugins()) {
			guarded("enabling " + plugin.getDescription().getName(), plugin::onEnable);
		}
		System.out.println("Done, console ready");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String command = line.trim();
			guarded("running '" + command + "'", () -> console(command.split(" +"), command));
		}
		for (JavaPlugin plugin : JavaPlugin.plugins()) {
			guarded("disabling " + plugin.getDescription().getName(), plugin::onDisable);
		}
		server.scheduler.shutdown();
		System.out.println("Server stopped");
		System.exit(0);
	}

	private static Block block(String[] w) {
		return world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	private static void console(String[] w, String line) {
		CraftPlayer p = null;
		for (CraftPlayer online : players) {
			if (w.length > 1 && online.getName().equals(w[1])) {
				p = online;
			}
		}
		switch (w[0]) {
		case "join":
			p = new CraftPlayer(w[1], new HashSet<>(Arrays.asList(w).subList(2, w.length)));
			players.add(p);
			System.out.println(w[1] + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(p));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(p));
			players.remove(p);
			System.out.println(w[1] + " left the game");
			break;
		case "cmd":
			server.dispatchCommand(p, line.split(" +", 3)[2]);
			break;
		case "hold":
			p.getInventory().addItem(new ItemStack(Material.valueOf(w[2]), 1, (short) (w.length > 3 ? Integer.parseInt(w[3]) : 0)));
			break;
		case "place":
			ItemStack item = p.getInventory().getItemInHand();
			Block block = block(w);
			block.setType(item.getType() == Material.SKULL_ITEM ? Material.SKULL : item.getType());
			pluginManager.callEvent(new BlockPlaceEvent(block, item));
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(w)));
			break;
		default:
			server.dispatchCommand(console, line);
		}
	}
}
