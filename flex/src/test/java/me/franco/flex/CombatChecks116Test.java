/*
 * On a 1.16 host, attacks sent with no swing packet must flag only reach. VL 1 shows that the
 * swing module raised nothing.
 */
package me.franco.flex;

import static me.franco.flex.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import me.franco.flex.d.CheckType;

import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** On 1.9+ a client swings after its attack, so swingless attacks only flag reach. */
public class CombatChecks116Test {

	@Test
	void swinglessAttacksFlagOnlyReachOn116() throws Exception {
		TestHost host = new TestHost("v1_16_R3");
		StandInPlayer staff = host.staff("Staff"), p = host.join("P");
		// Villagers at 2 and then 5 blocks east, each hit three times without a swing; only the
		// one at 5 blocks is out of reach.
		for(double x : new double[] {2, 5}) {
			Entity mob = host.world.spawnEntity(new Location(host.world, 0.5 + x, 64, 0.5), EntityType.VILLAGER);
			for(int i = 0; i < 3; i++) host.send(p, attack(mob));
		}
		assertTrue(alerted(staff, "reach"));
		assertFalse(alerted(staff, "swing"));
		assertEquals(1, host.vl(p, CheckType.KILLAURA));
		assertTrue(host.server.getErrors().isEmpty());
	}
}
