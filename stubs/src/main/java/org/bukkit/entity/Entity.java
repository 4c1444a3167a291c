// Stand-in for the Bukkit API (org.bukkit.entity.Entity).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	int getEntityId();
	UUID getUniqueId();
	EntityType getType();
	World getWorld();
	Location getLocation();
	boolean teleport(Location location);
	Vector getVelocity();
	void setVelocity(Vector velocity);
	boolean isOnGround();
	float getFallDistance();
	void setFallDistance(float distance);
	boolean isDead();
	void remove();
	Entity getVehicle();
	boolean isInsideVehicle();
	boolean leaveVehicle();
	List<Entity> getPassengers();
	boolean addPassenger(Entity passenger);
	boolean eject();
}
