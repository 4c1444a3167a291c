/*
 * Detects attacks timed suspiciously against movement packets, using timing state that
 * handleAttack and handleFlying share on PlayerData. handleFlying stamps lastFly on each flying,
 * position or position-look packet. An attack within 10 ms of that stamp sets sent and lastPacket;
 * any other attack decays the buffer by 0.025. The next movement packet after a marked attack
 * raises the buffer if 40 to 100 ms have passed, and otherwise decays it by the configured amount,
 * then clears sent. Reaching the configured maximum flags killaura and resets the buffer.
 */
package me.franco.flex.d.b;

import com.comphenix.protocol.PacketType;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.AttackEvent;
import me.franco.flex.f.PacketEvent;

import org.bukkit.entity.Player;

public class FrequencyCheck {
	
	/**
	 * Public, so code outside this class can read or reset the scores.
	 */
	public static WeakHashMap<Player, Double> buffer = new WeakHashMap<Player, Double>();
	
	public static void handleAttack(AttackEvent e, PlayerData data) {
		Player player = data.getPlayer();
		if(!buffer.containsKey(player)) buffer.put(player, 0.0);
		long now = System.currentTimeMillis();
		long sinceFly = Maths.abs(data.lastFly - now);
		// attack sent right after a flying packet
		if(sinceFly < 10) {
			data.lastPacket = now;
			data.sent = true;
		}else {
			// Clamped at zero, so 0.01 becomes 0 rather than -0.015.
			buffer.put(player, Math.max(buffer.get(player) - 0.025D, 0));
		}
	}
	
	public static void handleFlying(PacketEvent e, PlayerData data) {
		Player player = data.getPlayer();
		if(!buffer.containsKey(player)) buffer.put(player, 0.0);
		if (e.getPacket().getType().equals(PacketType.Play.Client.FLYING)
				|| e.getPacket().getType().equals(PacketType.Play.Client.POSITION)
				|| e.getPacket().getType().equals(PacketType.Play.Client.POSITION_LOOK)) {
			long now = System.currentTimeMillis();
			long sinceAttack = Maths.abs(data.lastPacket - now);
			if(data.sent) {
				if(sinceAttack > 40 && sinceAttack < 100) {
					buffer.put(player, buffer.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.frequency.increase-buffer"));
					if(buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.frequency.max-buffer")) {
						Check.flag(data, CheckType.KILLAURA, "frequency", "bad packets frequency", false);
						buffer.put(player, 0.0);
					}
				}else {
					if(buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.frequency.decrease-buffer")) {
					buffer.put(player, buffer.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.frequency.decrease-buffer"));
					}
				}
				// Clearing the mark means each marked attack is judged by exactly one following
				// movement packet.
				data.sent = false;
			}
			// Stamped after the comparison, so an attack arriving next is measured against this
			// packet.
			data.lastFly = now;
		}
	}

}
