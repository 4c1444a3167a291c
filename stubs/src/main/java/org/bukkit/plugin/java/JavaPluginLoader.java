// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPluginLoader): makes plugins from a jar or folder holding plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
	private final Server server;

	public JavaPluginLoader(Server server) { this.server = server; }

	// The data folder is plugins/<name> under the server's folder.
	public JavaPlugin loadPlugin(File file) throws InvalidPluginException {
		PluginDescriptionFile d;
		try {
			URL yml = file.isDirectory() ? new File(file, "plugin.yml").toURI().toURL() : new URL("jar:" + file.toURI().toURL() + "!/plugin.yml");
			try (InputStream in = yml.openStream()) {
				d = new PluginDescriptionFile(in);
			}
		} catch (InvalidPluginException e) {
			throw e;
		} catch (Exception e) {
			throw new InvalidPluginException(new java.io.FileNotFoundException("No plugin.yml in " + file));
		}
		try {
			ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
			JavaPlugin p = Class.forName(d.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
			p.init(server, d, dataFolder(d.getName()), file, loader);
			return p;
		} catch (Exception | LinkageError e) {
			throw new InvalidPluginException(e);
		}
	}

	// Sets up a plugin object made elsewhere (one already on the class path) under the given name.
	public JavaPlugin initialize(String name, JavaPlugin plugin) {
		plugin.init(server, new PluginDescriptionFile(name, "1.0", plugin.getClass().getName()), dataFolder(name), null, plugin.getClass().getClassLoader());
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) { plugin.setEnabled(true); }
	public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }

	/**
	 * Bukkit puts the data folder beside the plugin file, not under the world container.
	 */
	private File dataFolder(String name) { return new File(server.getWorldContainer(), "plugins/" + name); }
}
