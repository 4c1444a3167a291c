package me.franco.flex.d.a;

import java.util.ArrayList;

import me.franco.flex.a.PlayerData;

import org.bukkit.event.player.PlayerMoveEvent;

public class SoulSandCheck {

	private static ArrayList<Double> sample = new ArrayList<>();

	public static void check(PlayerMoveEvent e, PlayerData data) {
		// Returns at once unless the player is on soul sand.
		if (!data.isOnSoulSand()) return;

		// squared - meaning even though it's the diff, it's not going to be negative
		double range = e.getFrom().toVector().setY(0).distanceSquared(e.getTo().toVector().setY(0));

	}

}
