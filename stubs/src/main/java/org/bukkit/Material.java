// Stand-in for the Bukkit API (org.bukkit.Material): the materials Flex and XSeries use; legacy (1.8-only) and flattened (1.13+) names are looked up only on their revision.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
	// S solid, E edible, B block, Q liquid, L only on 1.8, M only after 1.8
	AIR("B"), STONE("SB"), GRASS_BLOCK("SBM"), DIRT("SB"), COBBLESTONE("SB"), BEDROCK("SB"), SAND("SB"), GRAVEL("SB"),
	GLASS("SB"), OBSIDIAN("SB"), WATER("BQ"), STATIONARY_WATER("BQL"), LAVA("BQ"), STATIONARY_LAVA("BQL"), LADDER("B"),
	VINE("B"), SNOW("B"), SNOW_BLOCK("SB"), ICE("SB"), PACKED_ICE("SB"), BLUE_ICE("SBM"), SOUL_SAND("SB"), SLIME_BLOCK("SB"),
	WEB("SBL"), COBWEB("SBM"), CHEST("SB"), EMERALD_BLOCK("SB"), REDSTONE_BLOCK("SB"), COMMAND("SBL"), COMMAND_BLOCK("SBM"),
	CARPET("SBL"), WHITE_CARPET("SBM"), WOOD_STAIRS("SBL"), OAK_STAIRS("SBM"), COBBLESTONE_STAIRS("SB"), FENCE("SBL"),
	OAK_FENCE("SBM"), STEP("SBL"), DOUBLE_STEP("SBL"), STONE_SLAB("SBM"), SKULL("SBL"), PLAYER_HEAD("SBM"),
	ARROW(""), BOOK(""), BOW(""), FEATHER(""), PAPER(""), REDSTONE(""), NAME_TAG(""), WATER_BUCKET(""), STICK(""),
	ENDER_PEARL(""), POTION(""), DIAMOND_BOOTS(""), IRON_BOOTS(""), DIAMOND_CHESTPLATE(""), IRON_CHESTPLATE(""),
	DIAMOND_SWORD(""), IRON_SWORD(""), STONE_SWORD(""), GOLD_SWORD("L"), GOLDEN_SWORD("M"), WATCH("L"), CLOCK("M"),
	BOAT("L"), OAK_BOAT("M"), SKULL_ITEM("L"), ELYTRA("M"), APPLE("E"), BREAD("E"), COOKED_BEEF("E"), GOLDEN_APPLE("E");

	private static final Map<String, Material> BY_NAME = new HashMap<>();
	static {
		for (Material m : values()) BY_NAME.put(m.name(), m);
	}
	private final String flags;

	Material(String flags) { this.flags = flags; }

	public boolean isSolid() { return flags.contains("S"); }
	public boolean isEdible() { return flags.contains("E"); }
	public boolean isBlock() { return flags.contains("B"); }
	/**
	 * Items outside these cases get 1, so BOOK, FEATHER and ENDER_PEARL report 1 here though
	 * Bukkit gives 64, 64 and 16.
	 */
	public int getMaxStackSize() { return isBlock() || isEdible() || this == ARROW || this == PAPER || this == REDSTONE || this == STICK ? 64 : 1; }

	private boolean onThisRevision() {
		Server s = Bukkit.getServer();
		// With no server set, names count as flattened, so the L-flagged legacy names give null.
		boolean legacy = s != null && s.getBukkitVersion().startsWith("1.8");
		return !flags.contains(legacy ? "M" : "L");
	}

	public static Material getMaterial(String name) {
		Material m = BY_NAME.get(name);
		return m != null && m.onThisRevision() ? m : null;
	}
	public static Material matchMaterial(String name) {
		String n = name.toUpperCase(java.util.Locale.ROOT);
		if (n.startsWith("MINECRAFT:")) n = n.substring(10);
		return getMaterial(n.replaceAll("[\\s-]", "_"));
	}
}
