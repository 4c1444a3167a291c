/*
 * Registers one ProtocolLib listener for every client play packet and re-dispatches each packet as
 * the plugin's own PacketEvent through Bukkit's event system, so the checks can handle packets as
 * ordinary Bukkit events.
 */
package me.franco.flex.b;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import me.franco.flex.Flex;

import org.bukkit.Bukkit;

public class PacketReader {

	// Re-fires every incoming client packet as a Bukkit event
	public static void startPacketReader() {
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Flex.getInstance(), ListenerPriority.NORMAL, 
						PacketType.Play.Client.getInstance()) { 
			public void onPacketReceiving(PacketEvent e) {
				
				// Wraps the sending player and the raw packet container; the ProtocolLib event
				// itself is not cancelled or modified.
				me.franco.flex.f.PacketEvent pEvent = new me.franco.flex.f.PacketEvent(e.getPlayer(), e.getPacket());
				Bukkit.getPluginManager().callEvent(pEvent);
				
			}
		});
	}
	
}
