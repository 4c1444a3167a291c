// Stand-in for CraftBukkit's entities: position, velocity, vehicles; nested kinds for living entities, villagers, horses, boats and minecarts.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
	protected final StandInServer server;
	private final int id;
	private final UUID uuid;
	private final EntityType type;
	private final Object handle;
	protected volatile Location location;
	protected Vector velocity = new Vector();
	protected volatile boolean onGround, dead;
	protected float fallDistance;
	private volatile StandInEntity vehicle;
	private final List<Entity> passengers = new CopyOnWriteArrayList<>();

	protected StandInEntity(StandInServer server, EntityType type, UUID uuid, Location location) {
		this.server = server; this.type = type; this.uuid = uuid; this.location = location;
		id = server.nextEntityId();
		handle = server.newHandle(this);
	}

	static StandInEntity of(StandInServer server, EntityType type, Location at) {
		UUID u = UUID.randomUUID();
		switch (type) {
		case VILLAGER: return new Villager(server, at, u);
		case HORSE: return new Horse(server, at, u);
		case BOAT: return new Boat(server, at, u);
		case MINECART: return new Minecart(server, at, u);
		// Any other type, living ones included, becomes a plain StandInEntity that does not
		// implement LivingEntity, where Bukkit gives each type its own class, such as Zombie.
		default: return new StandInEntity(server, type, u, at);
		}
	}

	// This revision's NMS entity (net.minecraft.server.<revision>.Entity).
	public Object getHandle() { return handle; }
	public int getEntityId() { return id; }
	public UUID getUniqueId() { return uuid; }
	public EntityType getType() { return type; }
	public StandInServer getServer() { return server; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	// Moves the entity between worlds' entity lists as needed.
	protected void moveTo(Location to) {
		World old = getWorld();
		location = to.clone();
		if (old != to.getWorld() && !dead) {
			((StandInWorld) old).remove(this);
			((StandInWorld) to.getWorld()).add(this);
		}
	}
	public boolean teleport(Location l) {
		if (!passengers.isEmpty() || dead) return false;
		leaveVehicle();
		moveTo(l);
		return true;
	}
	public Vector getVelocity() { return velocity.clone(); }
	public void setVelocity(Vector v) { velocity = v.clone(); }
	public boolean isOnGround() { return onGround; }
	public void setOnGround(boolean onGround) { this.onGround = onGround; }
	public float getFallDistance() { return fallDistance; }
	public void setFallDistance(float distance) { fallDistance = distance; }
	public boolean isDead() { return dead; }
	public void remove() {
		eject();
		leaveVehicle();
		dead = true;
		((StandInWorld) getWorld()).remove(this);
	}

	public Entity getVehicle() { return vehicle; }
	public boolean isInsideVehicle() { return vehicle != null; }
	public boolean leaveVehicle() {
		StandInEntity v = vehicle;
		if (v == null) return false;
		v.passengers.remove(this);
		vehicle = null;
		return true;
	}
	public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
	// Mounts the passenger on this entity (the passenger leaves any vehicle it was in).
	public boolean addPassenger(Entity passenger) {
		if (passenger == this || !(passenger instanceof StandInEntity)) return false;
		StandInEntity p = (StandInEntity) passenger;
		p.leaveVehicle();
		p.vehicle = this;
		passengers.add(p);
		return true;
	}
	public boolean eject() {
		boolean had = !passengers.isEmpty();
		for (Entity p : getPassengers()) p.leaveVehicle();
		return had;
	}

	@Override
	public String toString() { return "Craft" + type + "{id=" + id + "}"; }

	public static class Living extends StandInEntity implements org.bukkit.entity.LivingEntity {
		protected double health = 20, maxHealth = 20;
		private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();

		protected Living(StandInServer server, EntityType type, UUID uuid, Location location) { super(server, type, uuid, location); }

		public double getHealth() { return health; }
		public void setHealth(double health) {
			if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
			this.health = health;
			if (health == 0) dead = true;
		}
		public double getMaxHealth() { return maxHealth; }
		/**
		 * Lowers health directly, with no EntityDamageEvent, armour or no-damage ticks, unlike
		 * Bukkit, where this damage goes through the server's damage handling and fires its event.
		 */
		public void damage(double amount) { setHealth(Math.max(0, health - amount)); }

		public boolean addPotionEffect(PotionEffect effect) {
			PotionEffect old = effects.get(effect.getType());
			if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier() && old.getDuration() > effect.getDuration())) return false;
			effects.put(effect.getType(), effect);
			return true;
		}
		public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
		public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
		public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

		// Counts down each effect by one tick, dropping those that run out.
		void tickEffects() {
			for (PotionEffect e : effects.values()) {
				if (e.getDuration() <= 1) effects.remove(e.getType());
				else effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
			}
		}
	}

	public static class Villager extends Living implements org.bukkit.entity.Villager {
		Villager(StandInServer server, Location at, UUID u) { super(server, EntityType.VILLAGER, u, at); }
	}
	public static class Horse extends Living implements org.bukkit.entity.Horse {
		Horse(StandInServer server, Location at, UUID u) { super(server, EntityType.HORSE, u, at); }
	}
	public static class Boat extends StandInEntity implements org.bukkit.entity.Boat {
		Boat(StandInServer server, Location at, UUID u) { super(server, EntityType.BOAT, u, at); }
	}
	public static class Minecart extends StandInEntity implements org.bukkit.entity.Minecart {
		Minecart(StandInServer server, Location at, UUID u) { super(server, EntityType.MINECART, u, at); }
	}
}
