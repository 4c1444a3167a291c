/*
 * A cancellable Bukkit event naming a player and a check type, with a command delay that listeners
 * can replace through delay() and read back with getDelayCmd. Like the flag event, it serves one
 * static HandlerList from both handler getters.
 */
package me.franco.flex.f;

import me.franco.flex.d.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class FlexPunishEvent extends Event implements Cancellable{

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	private static final HandlerList handlers = new HandlerList();
	
	private Player player;
	private CheckType check;
	/**
	 * Stays 1 unless a listener calls delay.
	 */
	private long delayCmd = 1L;
	private boolean cancelled;
	
	public FlexPunishEvent(Player player, CheckType check) {
		
		this.player = player;
		this.check = check;
	}
	
	public Player getPlayer() {
		
		return this.player;
	}
	
	public CheckType getCheck() {
		
		return this.check;
	}
	
	public long getDelayCmd() {
		
		return this.delayCmd;
	}
	
	public void delay(long delay) {
		
		this.delayCmd = delay;
	}
	
	public boolean isCancelled() {
		
		return this.cancelled;
	}
	
	public void setCancelled(boolean bool) {
		
		this.cancelled = bool;
	}
}
