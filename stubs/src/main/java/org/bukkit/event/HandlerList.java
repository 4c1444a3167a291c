// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the handlers registered for one event class.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
	private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
	private final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

	public HandlerList() { ALL.add(this); }

	/**
	 * A listener already registered is added again, where Bukkit throws IllegalStateException.
	 */
	public void register(RegisteredListener listener) { handlers.add(listener); }
	public void unregister(RegisteredListener listener) { handlers.remove(listener); }
	public void unregister(Plugin plugin) { handlers.removeIf(r -> r.getPlugin() == plugin); }
	public void unregister(Listener listener) { handlers.removeIf(r -> r.getListener() == listener); }
	/**
	 * Returns listeners in registration order, where Bukkit sorts them by priority.
	 */
	public RegisteredListener[] getRegisteredListeners() { return handlers.toArray(new RegisteredListener[0]); }

	public static void unregisterAll() { for (HandlerList h : ALL) h.handlers.clear(); }
	public static void unregisterAll(Plugin plugin) { for (HandlerList h : ALL) h.unregister(plugin); }
	public static void unregisterAll(Listener listener) { for (HandlerList h : ALL) h.unregister(listener); }
}
