// Stand-in for the Minecraft 1.8 server: a chat text read from its JSON form.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class IChatBaseComponent {

	private final String text;

	private IChatBaseComponent(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}

	public static class ChatSerializer {

		// JSON is read with the YAML parser, of which it is a subset.
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(String.valueOf(((Map<?, ?>) new Yaml().load(json)).get("text")));
		}
	}
}
