// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolManager): listener registry and client packet injection.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;
import org.bukkit.entity.Player;

public interface ProtocolManager {
	void addPacketListener(PacketListener listener);

	void removePacketListener(PacketListener listener);

	void receiveClientPacket(Player player, PacketContainer packet);
}
