// Stand-in for ProtocolLib (com.comphenix.protocol.PacketTypeEnum): an iterable group of packet types.
package com.comphenix.protocol;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class PacketTypeEnum implements Iterable<PacketType> {
	protected Set<PacketType> members = new LinkedHashSet<>();

	public Set<PacketType> values() {
		return members;
	}

	public Iterator<PacketType> iterator() {
		return members.iterator();
	}
}
