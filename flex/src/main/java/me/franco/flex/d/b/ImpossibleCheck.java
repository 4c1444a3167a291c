/*
 * Raises killaura flags for attacks made while the player's inventory is open, as
 * PlayerData.isInInventory reports, or while the player is dead. Each condition keeps its own
 * per-player buffer, but both read the same increase, max and decrease settings of the impossible
 * module. Every attack updates both buffers. A true condition adds the increase, then flags and
 * resets once the max is reached; a false one subtracts the decrease only when the buffer already
 * holds that much.
 */
package me.franco.flex.d.b;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.f.AttackEvent;

import org.bukkit.entity.Player;

public class ImpossibleCheck {
	
	private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<Player, Double>();
	/**
	 * Kept apart from bufferA, so hits from the inventory never push the score for hits while dead
	 * toward a flag, and vice versa.
	 */
	private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<Player, Double>();
	
	public static void check(AttackEvent e, PlayerData data) {
		Player player = data.getPlayer();
		
		if(data.isInInventory) {
			
			if(!bufferA.containsKey(player)) {
				bufferA.put(player, 0.0);
			}
			bufferA.put(player, bufferA.get(player) + 
					Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.increase-buffer"));
			
			if(bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.max-buffer")) {
			Check.flag(data, CheckType.KILLAURA, "impossible", "hitting while in inventory", false);
				bufferA.put(player, 0.0);
			}
			
		}else {
			// The containsKey guard protects the get; a player with no entry yet simply skips
			// decay.
			if(bufferA.containsKey(player) && bufferA.get(player) >= 
					Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.decrease-buffer")) {
				bufferA.put(player, bufferA.get(player) - 
						Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.decrease-buffer"));
			}
		}
		
		// Checked independently of the inventory branch, so one attack can advance both buffers
		// and raise two flags.
		if(player.isDead()) {
			
			if(!bufferB.containsKey(player)) {
				bufferB.put(player, 0.0);
			}
			bufferB.put(player, bufferB.get(player) + 
					Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.increase-buffer"));
			
			if(bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.max-buffer")) {
			Check.flag(data, CheckType.KILLAURA, "impossible", "hitting while is dead", false);
				bufferB.put(player, 0.0);
			}
			
		}else {
			if(bufferB.containsKey(player) && bufferB.get(player) >= 
					Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.decrease-buffer")) {
				bufferB.put(player, bufferB.get(player) - 
						Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.impossible.decrease-buffer"));
			}
		}
	}

}
