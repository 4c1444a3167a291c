/*
 * Flags omni-directional sprinting by keeping a per-player score. A move counts only when the
 * angle from Maths.getMoveAngle exceeds 90 and the horizontal delta exceeds 0.2. On such a move
 * the score grows by a configured amount if the player has sprinted for more than 5 ticks, and
 * shrinks otherwise. Reaching the configured maximum raises a motion flag and resets the score to
 * zero.
 */
package me.franco.flex.d.a;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class SprintCheck {
	
	/**
	 * Weak keys let an entry disappear once its Player object is no longer referenced elsewhere.
	 */
	private static WeakHashMap<Player, Double> buffer = new WeakHashMap<Player, Double>();
	
	public static void check(PlayerMoveEvent e, PlayerData data){
		float angle = Maths.getMoveAngle(e.getFrom(), e.getTo());
		Player player = e.getPlayer();
		
		//VECTOR
		double deltaX = Maths.offset(e.getFrom().getX(), e.getTo().getX());
		double deltaZ = Maths.offset(e.getFrom().getZ(), e.getTo().getZ());
		double delta = Maths.max(deltaX, deltaZ);
		
		
		// Moves that fail this test leave the buffer unchanged, so it neither grows nor decays.
		if(angle > 90 && delta > 0.2) {
			
			//CHECK FOR SPRINTING TICKS BEFORE FLAGING
			if(data.getMoveData().sprintTicks > 5) {
				
				// Seeding zero keeps the get below from unboxing a missing value.
				if(!buffer.containsKey(player)) {
					buffer.put(player, 0.0);
				}
				buffer.put(player, buffer.get(player) + 
						Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.sprint.increase-buffer"));
				
				if(buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.sprint.max-buffer")) {
				   Check.flag(data, CheckType.MOTION, "sprint", "omni-directional sprint", true);
					buffer.put(player, 0.0);
				}
				
			}else {
				// Decay runs only when the buffer holds at least the decrement, so it never goes
				// negative; for example, 0.3 with a decrement of 0.5 stays at 0.3.
				if(buffer.containsKey(player) && buffer.get(player) >= 
						Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.sprint.decrease-buffer")) {
					buffer.put(player, buffer.get(player) - 
							Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.sprint.decrease-buffer"));
				}
			}
			
		}
	}

}
