// Stand-in for the Bukkit API (org.bukkit.plugin.messaging.Messenger): plugin channels, both ways.
package org.bukkit.plugin.messaging;


import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface Messenger {
	PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener);
	void unregisterIncomingPluginChannel(Plugin plugin);
	void registerOutgoingPluginChannel(Plugin plugin, String channel);
	void unregisterOutgoingPluginChannel(Plugin plugin);
	boolean isOutgoingChannelRegistered(Plugin plugin, String channel);
	void dispatchIncomingMessage(Player source, String channel, byte[] message);
}
