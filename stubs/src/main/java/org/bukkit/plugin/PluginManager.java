// Stand-in for the Bukkit 1.8 API: calls the @EventHandler methods of the registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * The plugin is ignored here; Bukkit records it and drops the listeners when that plugin is
	 * disabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					Server.guarded("passing " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), () -> {
						try {
							method.invoke(listener, event);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					});
				}
			}
		}
	}
}
