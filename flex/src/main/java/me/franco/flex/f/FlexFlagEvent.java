/*
 * A cancellable Bukkit event carrying the flagged player, the check type and name, a violation
 * level and an experimental marker. Bukkit's event system requires both getHandlers and the static
 * getHandlerList, and here both return the one shared HandlerList.
 */
package me.franco.flex.f;

import me.franco.flex.d.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class FlexFlagEvent extends Event implements Cancellable{

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	private static final HandlerList handlers = new HandlerList();
	
	private Player player;
	private CheckType checkType;
	private String checkName;
	private int vl;
	private boolean cancelled;
	private boolean experimental;
	
	public FlexFlagEvent(Player player, CheckType checkType, String checkName, int vl, boolean experimental) {
		
		this.player = player;
		this.checkType = checkType;
		this.checkName = checkName;
		// The stored level is one above the value passed in, so passing 3 makes getVl return 4.
		this.vl = vl + 1;
		this.experimental = experimental;
	}
	
	public Player getPlayer() {
		
		return this.player;
	}
	
	public CheckType getCheckType() {
		
		return this.checkType;
	}
	
	public String getCheckName() {
		
		return this.checkName;
	}
	
	public int getVl() {
		
		return this.vl;
	}
	
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	public void setCancelled(boolean bool) {
		this.cancelled = bool;
	}
	
	public boolean isExperimental() {
		
		return this.experimental;
	}
}
