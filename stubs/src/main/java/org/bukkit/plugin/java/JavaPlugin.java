// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plugin's main class; set up by JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, file;
	private ClassLoader loader;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;

	/**
	 * Accepts any class loader, unlike Bukkit, whose constructor throws unless the plugin was
	 * loaded by its own plugin class loader.
	 */
	public JavaPlugin() {}

	final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader loader) {
		this.server = server; this.description = description; this.dataFolder = dataFolder; this.file = file; this.loader = loader;
		logger = Logger.getLogger(description.getName());
	}

	public final String getName() { return description.getName(); }
	public final File getDataFolder() { return dataFolder; }
	protected final File getFile() { return file; }
	public final PluginDescriptionFile getDescription() { return description; }
	public final Server getServer() { return server; }
	public Logger getLogger() { return logger; }
	protected final ClassLoader getClassLoader() { return loader; }
	public final boolean isEnabled() { return enabled; }

	protected final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable(); else onDisable();
	}

	/**
	 * Looks up only the bare lowercased name, unlike Bukkit, which also tries the name prefixed
	 * with the plugin name and a colon.
	 */
	public PluginCommand getCommand(String name) {
		PluginCommand c = server.getPluginCommand(name.toLowerCase());
		return c != null && c.getPlugin() == this ? c : null;
	}

	// The plugin's own copy of a resource: from its jar or folder, else from its class loader.
	public InputStream getResource(String filename) {
		try {
			URL url = null;
			if (file != null && file.isDirectory()) {
				File f = new File(file, filename);
				if (f.isFile()) url = f.toURI().toURL();
			} else if (file != null) {
				url = new URL("jar:" + file.toURI().toURL() + "!/" + filename);
			} else {
				url = loader.getResource(filename);
			}
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public void saveResource(String resourcePath, boolean replace) {
		if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
		File out = new File(dataFolder, resourcePath);
		out.getParentFile().mkdirs();
		try (InputStream i = in) {
			if (!out.exists() || replace) Files.copy(i, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else logger.log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}
	/**
	 * Loads only the data folder's config.yml, unlike Bukkit, which also sets the config.yml
	 * bundled with the plugin as defaults.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public void onLoad() {}
	public void onEnable() {}
	public void onDisable() {}

	@Override
	public String toString() { return description == null ? getClass().getName() : description.getFullName(); }
}
