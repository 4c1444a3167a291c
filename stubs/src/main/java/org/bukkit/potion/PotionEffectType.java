// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): the effect types; those added after 1.8 are not found by name or id on a 1.8 revision.
package org.bukkit.potion;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public final class PotionEffectType {
	private static final PotionEffectType[] BY_ID = new PotionEffectType[33];

	public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED"), SLOW = new PotionEffectType(2, "SLOW"),
			FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING"), SLOW_DIGGING = new PotionEffectType(4, "SLOW_DIGGING"),
			INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE"), HEAL = new PotionEffectType(6, "HEAL"),
			HARM = new PotionEffectType(7, "HARM"), JUMP = new PotionEffectType(8, "JUMP"), CONFUSION = new PotionEffectType(9, "CONFUSION"),
			REGENERATION = new PotionEffectType(10, "REGENERATION"), DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE"),
			FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE"), WATER_BREATHING = new PotionEffectType(13, "WATER_BREATHING"),
			INVISIBILITY = new PotionEffectType(14, "INVISIBILITY"), BLINDNESS = new PotionEffectType(15, "BLINDNESS"),
			NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION"), HUNGER = new PotionEffectType(17, "HUNGER"),
			WEAKNESS = new PotionEffectType(18, "WEAKNESS"), POISON = new PotionEffectType(19, "POISON"), WITHER = new PotionEffectType(20, "WITHER"),
			HEALTH_BOOST = new PotionEffectType(21, "HEALTH_BOOST"), ABSORPTION = new PotionEffectType(22, "ABSORPTION"),
			SATURATION = new PotionEffectType(23, "SATURATION"), GLOWING = new PotionEffectType(24, "GLOWING"),
			LEVITATION = new PotionEffectType(25, "LEVITATION"), LUCK = new PotionEffectType(26, "LUCK"), UNLUCK = new PotionEffectType(27, "UNLUCK"),
			SLOW_FALLING = new PotionEffectType(28, "SLOW_FALLING"), CONDUIT_POWER = new PotionEffectType(29, "CONDUIT_POWER"),
			DOLPHINS_GRACE = new PotionEffectType(30, "DOLPHINS_GRACE"), BAD_OMEN = new PotionEffectType(31, "BAD_OMEN"),
			HERO_OF_THE_VILLAGE = new PotionEffectType(32, "HERO_OF_THE_VILLAGE");

	private final int id;
	private final String name;

	private PotionEffectType(int id, String name) { this.id = id; this.name = name; BY_ID[id] = this; }

	public int getId() { return id; }
	public String getName() { return name; }

	private static int last() {
		Server s = Bukkit.getServer();
		return s != null && s.getBukkitVersion().startsWith("1.8") ? 23 : 32;
	}
	/**
	 * With no server, every id from 1 to 32 resolves here, whereas Bukkit finds a type only after
	 * the server has registered it.
	 */
	public static PotionEffectType getById(int id) { return id > 0 && id <= last() ? BY_ID[id] : null; }
	public static PotionEffectType getByName(String name) {
		for (int i = 1; i <= last(); i++) if (BY_ID[i].name.equalsIgnoreCase(name)) return BY_ID[i];
		return null;
	}

	@Override
	public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
