// Stand-in for Bukkit's SimplePluginManager: loads, enables and disables plugins, registers listeners and calls events.
package org.bukkit.craftbukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInPluginManager implements PluginManager {
	private final StandInServer server;
	private final JavaPluginLoader loader;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();

	StandInPluginManager(StandInServer server) { this.server = server; loader = new JavaPluginLoader(server); }

	public synchronized Plugin getPlugin(String name) { return plugins.get(name.replace(' ', '_')); }
	public synchronized Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
	public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }
	public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled(); }

	// Loads the plugin of a jar or folder by its plugin.yml (classes from the current class path come first) and calls onLoad.
	public Plugin loadPlugin(File file) throws InvalidPluginException {
		return install(loader.loadPlugin(file));
	}
	// Installs a plugin object already made, under the given name, and calls onLoad.
	public Plugin addPlugin(String name, JavaPlugin plugin) {
		try {
			return install(loader.initialize(name, plugin));
		} catch (InvalidPluginException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	private Plugin install(JavaPlugin p) throws InvalidPluginException {
		synchronized (this) {
			if (plugins.containsKey(p.getName())) throw new InvalidPluginException("Ambiguous plugin name `" + p.getName() + "'");
			plugins.put(p.getName(), p);
		}
		// Commands are registered here at load time, and only usage and aliases are read. Bukkit
		// registers them on enable and also applies description, permission and
		// permission-message.
		for (Map.Entry<String, Map<String, Object>> e : p.getDescription().getCommands().entrySet()) {
			PluginCommand c = new PluginCommand(e.getKey(), p);
			Map<String, Object> m = e.getValue();
			if (m.get("usage") != null) c.setUsage(m.get("usage").toString());
			Object a = m.get("aliases");
			List<String> aliases = new ArrayList<>();
			if (a instanceof List) for (Object o : (List<?>) a) aliases.add(o.toString());
			else if (a != null) aliases.add(a.toString());
			c.setAliases(aliases);
			server.registerCommand(c, p);
		}
		try {
			// SimplePluginManager.loadPlugin leaves onLoad to CraftServer. Here it runs as part of
			// loading, straight away.
			p.onLoad();
		} catch (Throwable t) {
			server.error(p.getDescription().getFullName() + " generated an exception while loading", t);
		}
		return p;
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
		try {
			loader.enablePlugin((JavaPlugin) plugin);
		} catch (Throwable t) {
			server.error("Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
		try {
			loader.disablePlugin((JavaPlugin) plugin);
		} catch (Throwable t) {
			server.error("Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
		}
		// Services that the plugin put in a ServicesManager stay in place. Bukkit's disablePlugin
		// unregisters those as well.
		server.getScheduler().cancelTasks(plugin);
		HandlerList.unregisterAll(plugin);
		server.getMessenger().unregisterIncomingPluginChannel(plugin);
		server.getMessenger().unregisterOutgoingPluginChannel(plugin);
	}

	public void disablePlugins() {
		Plugin[] all = getPlugins();
		for (int i = all.length - 1; i >= 0; i--) disablePlugin(all[i]);
	}

	public void callEvent(Event event) {
		// Checked since 1.14, so on the 1.16 revision only.
		if (!server.isLegacy() && event.isAsynchronous() && server.isPrimaryThread())
			throw new IllegalStateException(event.getEventName() + " cannot be triggered asynchronously from primary server thread.");
		if (!server.isLegacy() && !event.isAsynchronous() && !server.isPrimaryThread())
			throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
		for (RegisteredListener r : event.getHandlers().getRegisteredListeners()) {
			if (!r.getPlugin().isEnabled()) continue;
			try {
				r.callEvent(event);
			} catch (Throwable t) {
				server.error("Could not pass event " + event.getEventName() + " to " + r.getPlugin().getDescription().getFullName(),
						t instanceof org.bukkit.event.EventException && t.getCause() != null ? t.getCause() : t);
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		Set<Method> methods = new HashSet<>();
		for (Method m : listener.getClass().getMethods()) methods.add(m);
		for (Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
		for (Method m : methods) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if (eh == null || m.isBridge() || m.isSynthetic()) continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				server.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + m + "\" in " + listener.getClass());
				continue;
			}
			handlerList(params[0]).register(new RegisteredListener(listener, m, plugin));
		}
	}

	// The HandlerList of the nearest class declaring a static getHandlerList(), as Bukkit looks it up.
	private static HandlerList handlerList(Class<?> c) {
		for (Class<?> k = c; k != null && k != Event.class; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod("getHandlerList");
				m.setAccessible(true);
				return (HandlerList) m.invoke(null);
			} catch (NoSuchMethodException e) {
				// look further up
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("Unable to find handler list for event " + c.getName() + ". Static getHandlerList method required!");
	}
}
