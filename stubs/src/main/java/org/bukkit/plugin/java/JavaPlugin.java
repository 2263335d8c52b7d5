// Stand-in for the Bukkit 1.8 API: a plugin's main class, and the server's loader of plugin jars.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private static final Map<Class<?>, JavaPlugin> plugins = new LinkedHashMap<>();
	private static PluginDescriptionFile loading;

	// Set before the subclass's field initialisers run, as on a real server.
	private final PluginDescriptionFile description = loading;
	private final File dataFolder = new File("plugins", description.getName());
	private final Map<String, Command> commands = new HashMap<>();

	protected JavaPlugin() {
		for (String name : description.getCommands()) {
			commands.put(name, new Command(name));
		}
		plugins.put(getClass(), this);
	}

	/** Reads the jar's plugin.yml and creates its main class in a class loader of its own. */
	public static void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		loading = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		Class.forName(loading.getMain(), true, loader).getConstructor().newInstance();
	}

	public static Collection<JavaPlugin> plugins() {
		return plugins.values();
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(plugins.get(clazz));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/** Copies a resource of the plugin's jar into its data folder. */
	public void saveResource(String name, boolean replace) {
		File out = new File(dataFolder, name);
		if (replace || !out.exists()) {
			out.getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
