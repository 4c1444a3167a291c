/*
 * Measures how long after data.inventoryOpenTime this check runs and counts it when the gap is
 * under 250 ms. It uses a config-driven buffer that grows on fast calls, shrinks by the decrease
 * when it holds enough, and resets to zero after each flag.
 */
package me.franco.flex.d.k;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.entity.Player;

public class FirstItemCheck {

	private static WeakHashMap<Player, Double> buffer = new WeakHashMap<Player, Double>();
	
	public static void check(PlayerData data) {
		
		// The difference is taken as an absolute value, so an open time later than now still gives
		// a positive gap; for example, opened at 1000 and checked at 1200 gives 200, which counts
		// as fast.
		long delay = Maths.abs(data.inventoryOpenTime - System.currentTimeMillis());
		Player player = data.getPlayer();
		
		if (delay < 250) {
			
			if (!buffer.containsKey(player))
				buffer.put(player, 0.0);
			
			buffer.put(player, buffer.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.cheststealer.modules.firstitem.increase-buffer"));
			if (buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.cheststealer.modules.firstitem.max-buffer")) {
				
				Check.flag(data, CheckType.CHESTSTEALER, "firstitem", "first item picked too fast",  false);
				buffer.put(player, 0.0);
			}
		}else {
			
			if (buffer.containsKey(player)) {
				if (buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.cheststealer.modules.firstitem.decrease-buffer"))
					buffer.put(player, buffer.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.cheststealer.modules.firstitem.decrease-buffer"));
			}
		}
	}
}
