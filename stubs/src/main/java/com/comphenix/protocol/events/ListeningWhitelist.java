// Stand-in for ProtocolLib (com.comphenix.protocol.events.ListeningWhitelist): the packet types and priority of a listener.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Collections;
import java.util.Set;

public class ListeningWhitelist {
	public static final ListeningWhitelist EMPTY_WHITELIST = new ListeningWhitelist(ListenerPriority.LOW, Collections.<PacketType>emptySet());
	private final ListenerPriority priority;
	private final Set<PacketType> types;

	ListeningWhitelist(ListenerPriority priority, Set<PacketType> types) {
		this.priority = priority;
		this.types = types;
	}

	public ListenerPriority getPriority() {
		return priority;
	}

	public Set<PacketType> getTypes() {
		return types;
	}
}
