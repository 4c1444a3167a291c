// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Extends only CommandExecutor here, whereas Bukkit's Plugin extends TabExecutor.
 */
public interface Plugin extends CommandExecutor {
	String getName();
	File getDataFolder();
	PluginDescriptionFile getDescription();
	FileConfiguration getConfig();
	void saveResource(String resourcePath, boolean replace);
	void reloadConfig();
	Server getServer();
	Logger getLogger();
	boolean isEnabled();
	void onLoad();
	void onEnable();
	void onDisable();
}
