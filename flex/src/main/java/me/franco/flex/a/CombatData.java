package me.franco.flex.a;

import java.util.ArrayList;

import me.franco.flex.Flex;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CombatData {
	private Player player;
	public long lastSwing;
	public int cps;
	public ArrayList<Integer> cpsSample;
	public int hitTicks;
	public int swings;
	public int hits;
	/** Cancelled when the player quits. */
	public BukkitTask cpsReset;
	
	/**
	 * Needs Flex.getInstance to be set already, because the task is scheduled under that plugin.
	 */
	public CombatData(Player player) {
		this.player = player;
		this.cpsSample = new ArrayList<>();
		this.cps = 0;
		
		// Reset the click counter every second
		cpsReset = Bukkit.getScheduler().runTaskTimer(Flex.getInstance(), new Runnable() {
			@Override
			public void run() {
				cps = 0;
			}
		},20L, 20L);
	}
	
	public Player getPlayer() {
		return player;
	}
}
