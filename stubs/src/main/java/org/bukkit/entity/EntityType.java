// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): the kinds of entity the stand-in server spawns.
package org.bukkit.entity;

public enum EntityType {
	/**
	 * ARROW maps to Entity here; Bukkit maps it to Arrow.
	 */
	PLAYER(Player.class), VILLAGER(Villager.class), HORSE(Horse.class), BOAT(Boat.class), MINECART(Minecart.class), ARROW(Entity.class);

	private final Class<? extends Entity> clazz;
	EntityType(Class<? extends Entity> clazz) { this.clazz = clazz; }
	public Class<? extends Entity> getEntityClass() { return clazz; }
}
