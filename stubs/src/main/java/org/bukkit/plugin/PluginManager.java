// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager).
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);
	Plugin[] getPlugins();
	boolean isPluginEnabled(String name);
	boolean isPluginEnabled(Plugin plugin);
	Plugin loadPlugin(File file) throws InvalidPluginException;
	void enablePlugin(Plugin plugin);
	void disablePlugin(Plugin plugin);
	void disablePlugins();
	void callEvent(Event event);
	void registerEvents(Listener listener, Plugin plugin);
}
