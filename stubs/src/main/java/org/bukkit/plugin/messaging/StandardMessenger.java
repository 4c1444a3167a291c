// Stand-in for the Bukkit API (org.bukkit.plugin.messaging.StandardMessenger): the server's channel registry.
package org.bukkit.plugin.messaging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
	private final List<PluginMessageListenerRegistration> incoming = new CopyOnWriteArrayList<>();
	private final List<Object[]> outgoing = new CopyOnWriteArrayList<>();

	/**
	 * Accepts duplicate registrations and any channel name, unlike Bukkit, which rejects repeats
	 * and invalid or reserved channels.
	 */
	public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		if (plugin == null || channel == null || listener == null) throw new IllegalArgumentException("Plugin, channel and listener cannot be null");
		PluginMessageListenerRegistration r = new PluginMessageListenerRegistration(this, plugin, channel, listener);
		incoming.add(r);
		return r;
	}
	public void unregisterIncomingPluginChannel(Plugin plugin) { incoming.removeIf(r -> r.getPlugin() == plugin); }
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		if (!isOutgoingChannelRegistered(plugin, channel)) outgoing.add(new Object[] {plugin, channel});
	}
	public void unregisterOutgoingPluginChannel(Plugin plugin) { outgoing.removeIf(o -> o[0] == plugin); }
	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		for (Object[] o : outgoing) if (o[0] == plugin && o[1].equals(channel)) return true;
		return false;
	}
	/**
	 * An exception from a listener propagates here, whereas Bukkit catches and logs it.
	 */
	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		for (PluginMessageListenerRegistration r : incoming)
			if (r.getChannel().equals(channel) && r.isValid()) r.getListener().onPluginMessageReceived(channel, source, message);
	}

	// As Bukkit checks before a plugin message leaves: the plugin is enabled and registered to send on the channel.
	public static void validatePluginMessage(Messenger messenger, Plugin source, String channel, byte[] message) {
		if (message == null) throw new IllegalArgumentException("Message cannot be null");
		if (!source.isEnabled()) throw new IllegalArgumentException("Plugin must be enabled to send messages");
		if (!messenger.isOutgoingChannelRegistered(source, channel)) throw new IllegalArgumentException("Plugin not registered to send on channel " + channel);
	}
}
