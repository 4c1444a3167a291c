// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityShootBowEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	/**
	 * Kept but never returned: this stub has no getBow or setProjectile, which Bukkit's event has.
	 */
	private final ItemStack bow;
	private final Entity projectile;
	private final float force;

	public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile, float force) {
		super(shooter); this.bow = bow; this.projectile = projectile; this.force = force;
	}
	@Override
	public LivingEntity getEntity() { return (LivingEntity) entity; }
	public Entity getProjectile() { return projectile; }
	public float getForce() { return force; }
}
