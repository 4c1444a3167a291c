package me.franco.flex.d.e;

import java.util.HashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;

/**
 * Flags full-force shots (force above 0.7) fired less than 1000 ms apart, using a per-player
 * buffer.
 */
public class BowCheck {

	private static HashMap<Player, Long> lastShoot = new HashMap<Player, Long>();
	private static HashMap<Player, Double> buffer = new HashMap<Player, Double>();
	
	public static void handle(EntityShootBowEvent event, PlayerData data) {
		
		if (event.getEntity() instanceof Player) {
			
			if (event.getForce() > 0.7) {
				
				// A stored time of 0 means no earlier shot, so the first one only records the time
				// and cannot flag.
				if (lastShoot.getOrDefault(data.getPlayer(), 0L) == 0l) {
					
					lastShoot.put(data.getPlayer(), System.currentTimeMillis());
				}else {
					
					long d = Maths.abs(lastShoot.get(data.getPlayer()) - System.currentTimeMillis());
					
					if (d < 1000) {
						
						if (!buffer.containsKey(data.getPlayer()))
							buffer.put(data.getPlayer(), 0.0);
						
						buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) + Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.bow.increase-buffer"));
						if (buffer.get(data.getPlayer()) >= Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.bow.max-buffer")) {
							event.setCancelled(true);
							
							// d is in whole milliseconds; d / 1000 is integer division, so any
							// flagged gap prints as "0 sec".
							Check.flag(data, CheckType.FASTACTION, "bow", "d=" + d / 1000 + " sec", true);
							buffer.put(data.getPlayer(), 0.0);
						}
					}else {
						if (buffer.containsKey(data.getPlayer())) {
							if (buffer.get(data.getPlayer()) >= Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.bow.decrease-buffer"))
								buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) - Flex.a().getChecksConfig().getDouble("checks.fastaction.modules.bow.decrease-buffer"));
						}
					}
					
					// The time is stored on every full-force shot, flagged or not, so each gap is
					// measured from the shot before.
					lastShoot.put(data.getPlayer(), System.currentTimeMillis());
				}
			}
		}
	}
	
}
