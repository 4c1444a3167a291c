// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolLib): the plugin; each new one brings a fresh ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.reflect.StructureModifier;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin {
	private final ProtocolManager manager = new Manager();

	public ProtocolLib() {
		ProtocolLibrary.manager = manager;
	}

	public void onLoad() {
		ProtocolLibrary.manager = manager;
	}

	public void onEnable() {
		ProtocolLibrary.manager = manager;
	}

	private static class Manager implements ProtocolManager {
		// Kept sorted by receiving priority; equal priorities stay in registration order.
		private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

		public void addPacketListener(PacketListener listener) {
			listeners.add(listener);
			listeners.sort(Comparator.comparing((PacketListener l) -> l.getReceivingWhitelist().getPriority()));
		}

		public void removePacketListener(PacketListener listener) {
			listeners.remove(listener);
		}

		// The packet passes the listeners for its type; if none cancelled it, the server applies it.
		public void receiveClientPacket(Player player, PacketContainer packet) {
			PacketType type = packet.getType();
			PacketEvent event = PacketEvent.fromClient(this, packet, player);
			for (PacketListener l : listeners) {
				if (l.getReceivingWhitelist().getTypes().contains(type)) l.onPacketReceiving(event);
			}
			if (event.isCancelled()) return;
			// Only movement and held-slot packets then change anything; other types, such as
			// USE_ENTITY or ARM_ANIMATION, have no server effect here, unlike ProtocolLib, which
			// hands every received packet to the server.
			if (type == PacketType.Play.Client.FLYING || type == PacketType.Play.Client.POSITION
					|| type == PacketType.Play.Client.POSITION_LOOK || type == PacketType.Play.Client.LOOK) {
				StructureModifier<Boolean> flags = packet.getBooleans();
				boolean pos = flags.read(1), look = flags.read(2);
				Location at = player.getLocation();
				Location to = new Location(at.getWorld(),
						pos ? packet.getDoubles().read(0) : at.getX(),
						pos ? packet.getDoubles().read(1) : at.getY(),
						pos ? packet.getDoubles().read(2) : at.getZ(),
						look ? packet.getFloat().read(0) : at.getYaw(),
						look ? packet.getFloat().read(1) : at.getPitch());
				((StandInPlayer) player).clientMove(to, flags.read(0));
			} else if (type == PacketType.Play.Client.HELD_ITEM_SLOT) {
				player.getInventory().setHeldItemSlot(packet.getIntegers().read(0));
			}
		}
	}
}
