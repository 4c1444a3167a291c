package me.franco.flex.d.e;

import java.util.HashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/**
 * Flags eating that finishes less than 1400 ms after data.startEating, through a per-player buffer
 * so a single fast eat does not flag.
 */
public class EatCheck {

	private static HashMap<Player, Double> buffer = new HashMap<Player, Double>();
	
	public static void handle(PlayerItemConsumeEvent event) {
		
		PlayerData data = Flex.a().getPlayerData(event.getPlayer());
		Player player = data.getPlayer();
		
		long time = Maths.abs(data.startEating - System.currentTimeMillis());
		// Time is whole milliseconds; the flag message divides by 1000 in long arithmetic, so e.g.
		// 1350 ms shows as "0 sec".
		if (time < 1400) {
			if (!buffer.containsKey(player))
				buffer.put(player, 0.0);
			
			buffer.put(player, buffer.get(player) + Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.eat.increase-buffer"));
			if (buffer.get(player) >= Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.eat.max-buffer")) {
				event.setCancelled(true);
				
				Check.flag(data, CheckType.FASTACTION, "eat", "time= " + time / 1000 + " sec", true);
				buffer.put(player, 0.0);
			}
		}else {
			// Slow eats drain the buffer only while it holds at least one decrease step, so it
			// never goes below zero.
			if (buffer.containsKey(player)) {
				if (buffer.get(player) >= Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.eat.decrease-buffer"))
					buffer.put(player, buffer.get(player) - Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.eat.decrease-buffer"));
			}
		}
		
	}
	
}
