// Stand-in for the Bukkit 1.8 API: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		// A missing name gives the text null here; Bukkit rejects such a file.
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public Set<String> getCommands() {
		return ((Map<String, ?>) yml.getOrDefault("commands", Collections.emptyMap())).keySet();
	}
}
