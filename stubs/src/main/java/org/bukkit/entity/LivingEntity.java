// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity), with Damageable's health methods folded in.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
	double getHealth();
	void setHealth(double health);
	double getMaxHealth();
	void damage(double amount);
	boolean addPotionEffect(PotionEffect effect);
	boolean hasPotionEffect(PotionEffectType type);
	void removePotionEffect(PotionEffectType type);
	Collection<PotionEffect> getActivePotionEffects();
}
