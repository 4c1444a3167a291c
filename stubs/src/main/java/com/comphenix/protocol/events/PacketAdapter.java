// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketAdapter): a listener for the given (client) packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
	protected Plugin plugin;
	protected ListeningWhitelist receivingWhitelist;
	protected ListeningWhitelist sendingWhitelist = ListeningWhitelist.EMPTY_WHITELIST;

	public PacketAdapter(Plugin plugin, ListenerPriority priority, Iterable<? extends PacketType> types) {
		Set<PacketType> set = new LinkedHashSet<>();
		for (PacketType t : types) set.add(t);
		this.plugin = plugin;
		// All given types go to the receiving whitelist and the sending one stays empty;
		// ProtocolLib instead puts server-bound types in the sending whitelist.
		this.receivingWhitelist = new ListeningWhitelist(priority, set);
	}

	public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
		this(plugin, priority, Arrays.asList(types));
	}

	public PacketAdapter(Plugin plugin, Iterable<? extends PacketType> types) {
		this(plugin, ListenerPriority.NORMAL, types);
	}

	public PacketAdapter(Plugin plugin, PacketType... types) {
		this(plugin, ListenerPriority.NORMAL, types);
	}

	public void onPacketReceiving(PacketEvent event) {
	}

	public void onPacketSending(PacketEvent event) {
	}

	public ListeningWhitelist getReceivingWhitelist() {
		return receivingWhitelist;
	}

	public ListeningWhitelist getSendingWhitelist() {
		return sendingWhitelist;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
