// Stand-in for the Bukkit API (org.bukkit.potion.PotionType): only the type, which XSeries' XPotion names in its method signatures.
package org.bukkit.potion;

/**
 * This enum has no constants, unlike Bukkit's PotionType, so values() is empty and valueOf always
 * throws.
 */
public enum PotionType {
}
