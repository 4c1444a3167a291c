/*
 * Feeds client position packets to three players on a 1.16 host and expects each to end with a
 * MOTION violation level of zero and the server to log no errors. One player wears an elytra and
 * moves 1.2 along z while dropping 0.3 per packet. Two are under Levitation V: one starts inside a
 * ladder column and one in open air. The helper at joins a player and teleports them to the middle
 * of a block. The helper move sends one packet offset from where the server has the player now, so
 * each move builds on the last.
 */
package me.franco.flex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cryptomorin.xseries.XMaterial;

import me.franco.flex.d.CheckType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * On 1.16 an elytra and levitation lift the movement checks that stay on 1.8 (see MotionChecksTest).
 */
public class MotionChecks116Test {

	@Test
	public void elytraAndLevitationExemptMovementChecks() throws Exception {
		// TestHost deletes the plugins folder before starting, so this host enables Flex from a
		// clean configuration.
		TestHost host = new TestHost("v1_16_R3");
		StandInPlayer glider = at(host, "Glider", 0, 80);
		// The elytra is put in the chestplate slot before the first move, so it is worn for all
		// eight packets.
		glider.getInventory().setChestplate(new ItemStack(XMaterial.ELYTRA.parseMaterial()));
		for(int t = 0; t < 8; t++) {
			move(host, glider, -0.3, 1.2);
		}
		// The ladder column stands at x 5 from y 64 to 75, so Ladder (placed at 5.5, 64) rises
		// inside it while Air (at -4.5) has no block beside it.
		host.world.fill(5, 64, 0, 5, 75, 0, Material.LADDER);
		StandInPlayer ladder = at(host, "Ladder", 5, 64);
		StandInPlayer air = at(host, "Air", -5, 64);
		for(StandInPlayer p : new StandInPlayer[] {ladder, air}) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 200, 4));
			// Levitation V lifts towards 0.25 a tick: vy += (0.25 - vy) * 0.2.
			double vy = 0;
			// vy climbs towards 0.25 as 0.05, 0.09, 0.122 and so on, which adds up to about 2.07
			// blocks over twelve packets and stays within the column.
			for(int t = 0; t < 12; t++) {
				vy += (0.25 - vy) * 0.2;
				move(host, p, vy, 0);
			}
		}
		for(StandInPlayer p : new StandInPlayer[] {glider, ladder, air}) {
			assertEquals(0, host.vl(p, CheckType.MOTION), p.getName());
		}
		// Comparing the error list's string with "[]" puts any logged error into the failure
		// message.
		assertEquals("[]", host.server.getErrors().toString());
	}

	private static StandInPlayer at(TestHost host, String name, double x, double y) {
		StandInPlayer p = host.join(name);
		// The 0.5 offsets put the player at the centre of the block at column x, z 0.
		p.teleport(new Location(host.world, x + 0.5, y, 0.5));
		return p;
	}

	private static void move(TestHost host, StandInPlayer p, double dy, double dz) {
		Location l = p.getLocation();
		// Every move reports onGround false.
		host.send(p, TestHost.position(l.getX(), l.getY() + dy, l.getZ() + dz, false));
	}
}
