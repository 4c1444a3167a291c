package me.franco.flex.d.k;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class ChestStealerCheck {

	/**
	 * Declared with no code in this class that reads or writes it.
	 */
	private static HashMap<Player, Double> buffer = new HashMap<Player, Double>();
	
}
