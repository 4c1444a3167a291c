/*
 * Scores a player's look and position-look packets against two rules, calling Check.flag when a
 * per-player buffer fills. Rule A counts packets whose yaw and pitch both equal the stored last
 * values. Rule B counts pitch above 90 or below -90, with the lower bound widened to -91.11 on a
 * climbable. Each buffer grows by a configured increase on a hit and drops by a configured
 * decrease on a clean packet if it holds at least that much. After a flag the buffer resets to
 * zero, and the last yaw and pitch are stored at the end for the next packet's comparison.
 */
package me.franco.flex.d.j;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;

import org.bukkit.entity.Player;

public class InvalidPacketCheck {

	/**
	 * Weakly keyed by Player, so entries can be collected once the player object is no longer
	 * referenced elsewhere; A tracks repeated rotations, B tracks pitch range.
	 */
	private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<Player, Double>();
	private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<Player, Double>();
	
	public static void check(PacketContainer packet, PlayerData data) {
		
		// Vehicle packets return before any work, so they also leave lastYaw and lastPitch
		// unchanged.
		if (data.isInVehicle())
			return;
		
		if (packet.getType().equals(PacketType.Play.Client.LOOK) || packet.getType().equals(PacketType.Play.Client.POSITION_LOOK)) {
			
			// Float field 0 is taken as yaw and field 1 as pitch.
			float to_yaw = packet.getFloat().read(0);
			float to_pitch = packet.getFloat().read(1);
			
			float delta_yaw = data.getMoveData().lastYaw - to_yaw;
			float delta_pitch = data.getMoveData().lastPitch - to_pitch;
			
			// Check A
			if (delta_yaw == 0f && delta_pitch == 0f) {
				
				if (!bufferA.containsKey(data.getPlayer()))
					bufferA.put(data.getPlayer(), 0.0D);
				
				// Example: with increase 1 and max 5, five identical rotations with no clean
				// packet between them reach 5, flag, and restart the count at 0.
				bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.increase-buffer"));
				if (bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.max-buffer")) {
					Check.flag(data, CheckType.PACKET, "invalidpacket", "sending invalid packets", true);
					bufferA.put(data.getPlayer(), 0.0D);
				}
			}else {
				if (bufferA.containsKey(data.getPlayer())) {
					// The decrease applies only when the buffer holds at least that amount, so
					// this step cannot push it below zero; for example, a buffer of 0.3 with
					// decrease 0.5 stays at 0.3.
					if (bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.decrease-buffer"))
						bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.decrease-buffer"));
				}
			}
			
			double minPitch = data.isOnClimbable() ? - 91.11 : - 90;
			
			// Check B
			if (to_pitch > 90 || to_pitch < minPitch) {
				
				if (!bufferB.containsKey(data.getPlayer()))
					bufferB.put(data.getPlayer(), 0.0D);
				
				bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.increase-buffer"));
				if (bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.max-buffer")) {
					Check.flag(data, CheckType.PACKET, "invalidpitch", "pitch out of range", true);
					bufferB.put(data.getPlayer(), 0.0D);
				}
			}else {
				if (bufferB.containsKey(data.getPlayer())) {
					if (bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.decrease-buffer"))
						bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.decrease-buffer"));
				}
			}
			
			// Stored after both rules so the next packet's deltas are measured against this one.
			data.getMoveData().lastYaw = to_yaw;
			data.getMoveData().lastPitch = to_pitch;
		}
	}
}
