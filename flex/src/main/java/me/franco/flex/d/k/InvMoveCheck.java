/*
 * Flags movement that does not lose height while data marks the player as in an inventory. It uses
 * a per-player buffer raised by a configured increase, lowered by a configured decrease only when
 * it holds at least that much, and reset to zero after each flag.
 */
package me.franco.flex.d.k;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class InvMoveCheck {

	private static WeakHashMap<Player, Double> buffer = new WeakHashMap<Player, Double>();
	
	public static void check(PlayerMoveEvent event, PlayerData data) {
		
		Player player = data.getPlayer();
		
		// Moves that lose height return early, so falling with an inventory open never raises or
		// lowers the buffer.
		if (event.getFrom().getY() > event.getTo().getY())
			return;
		
		// Moves on or above liquid are skipped as well, leaving the buffer untouched.
		if (data.isOnLiquidBlock() || data.isAboveLiquidBlock())
			return;
		
		if (data.isInInventory) {
			
			if (!buffer.containsKey(player))
				buffer.put(player, 0.0);
			
			buffer.put(player, buffer.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.invmove.increase-buffer"));
			if (buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.invmove.max-buffer")) {
				
				Check.flag(data, CheckType.MOTION, "invmove", "moving while in inventory",  true);
				buffer.put(player, 0.0D);
			}
		}else {
			
			if (buffer.containsKey(player)) {
				if (buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.invmove.decrease-buffer"))
					buffer.put(player, buffer.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.invmove.decrease-buffer"));
			}
		}
	}
}
