/*
 * Holds a weakly keyed per-player buffer map and no other logic.
 */
package me.franco.flex.d.k;

import java.util.WeakHashMap;

import org.bukkit.entity.Player;

public class ChestStealerCheck {

	private static WeakHashMap<Player, Double> buffer = new WeakHashMap<Player, Double>();
	
}
