// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredListener): one @EventHandler method of a listener.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

public class RegisteredListener {
	private final Listener listener;
	private final Plugin plugin;
	private final Method method;

	public RegisteredListener(Listener listener, Method method, Plugin plugin) {
		this.listener = listener; this.method = method; this.plugin = plugin;
		method.setAccessible(true);
	}

	public Listener getListener() { return listener; }
	public Plugin getPlugin() { return plugin; }

	/**
	 * There is no priority here, and cancelled events always reach the handler, unlike Bukkit's
	 * per-handler ignoreCancelled option.
	 */
	public void callEvent(Event event) throws EventException {
		if (!method.getParameterTypes()[0].isInstance(event)) return;
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException e) {
			throw new EventException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new EventException(e);
		}
	}
}
