package me.franco.flex.d;

/**
 * The check families. The name is stored in the database and read back with valueOf; checks.yml
 * keys use the lower-case name.
 */
public enum CheckType {
	/**
	 * Renaming a constant orphans stored rows and its checks.yml section.
	 */
	AIMBOT,
	MOTION,
	TIMER,
	PACKET,
	SCAFFOLD,
	KILLAURA,
	VELOCITY,
	FASTACTION,
	CRITICALS,
	AUTOCLICK,
	CHESTSTEALER;
}
