package me.franco.flex;

import static me.franco.flex.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import me.franco.flex.d.CheckType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** KILLAURA, AIMBOT, CRITICALS, AUTOCLICK and VELOCITY on 1.8, where a client swings before each attack. */
public class CombatChecksTest {

	TestHost host;
	StandInPlayer staff, p;
	Entity mob;

	@BeforeEach
	void start() throws Exception {
		host = new TestHost("v1_8_R3");
		staff = host.staff("Staff");
		p = host.join("P");
		// The shared villager stands at (2.5, 64, 0.5), in reach.
		mob = spawn(2, EntityType.VILLAGER);
	}

	@AfterEach
	void noErrors() {
		assertEquals(Collections.emptyList(), host.server.getErrors());
	}

	Entity spawn(double x, EntityType type) {
		return host.world.spawnEntity(new Location(host.world, 0.5 + x, 64, 0.5), type);
	}

	boolean flagged(String check, String module) {
		return staff.getMessages().stream().anyMatch(m -> m.contains(check + " \u00a77(" + module + ")"));
	}

	void hit(StandInPlayer x, Entity e, int n) {
		for(int i = 0; i < n; i++) {
			host.send(x, swing());
			host.send(x, attack(e));
		}
	}

	void turn(StandInPlayer x, double yaw, double pitch) {
		Location l = x.getLocation();
		// Turns are relative to the rotation the server last holds.
		host.send(x, look(l.getYaw() + (float) yaw, l.getPitch() + (float) pitch));
	}

	void irregular(StandInPlayer x) {
		// Five yaw turns of 10 degrees each, with the pitch unchanged.
		for(int i = 0; i < 5; i++) turn(x, 10, 0);
	}

	void at(StandInPlayer x, double... ys) {
		// Only y == 64 is sent as on the ground.
		for(double y : ys) host.send(x, position(0.5, y, 0.5, y == 64));
	}

	/** Server fall, yet no fall in the last move: up, down, a level move, then the hit. */
	void hoverCrits(StandInPlayer x) {
		for(int i = 0; i < 3; i++) {
			// Up to 64.5, down to 64.25, then level, so the last move before the hit has no fall.
			at(x, 64.5, 64.25, 64.25);
			hit(x, mob, 1);
			at(x, 64);
		}
	}

	void knockbacks(StandInPlayer x, double y) {
		for(int i = 0; i < 3; i++) x.setVelocity(new Vector(0, y, 0));
	}

	@Test
	void killauraFlagsReach() {
		hit(p, spawn(5, EntityType.VILLAGER), 3);
		assertTrue(flagged("killaura", "reach"));
		assertEquals(1, host.vl(p, CheckType.KILLAURA));
	}

	@Test
	void aimbotFlagsIrregularTurns() {
		hit(p, mob, 3);
		irregular(p);
		assertTrue(flagged("aimbot", "irregular"));
		assertEquals(1, host.vl(p, CheckType.AIMBOT));
	}

	@Test
	void criticalsFlagsPacketCrits() {
		// A small hop sent right before the attack, with no fall on the server; retried while slow.
		for(int i = 0; i < 20 && !flagged("criticals", "packet"); i++) {
			host.send(p, swing());
			at(p, 64.0625);
			host.send(p, attack(mob));
			at(p, 64);
		}
		assertTrue(flagged("criticals", "packet"));
		assertEquals(1, host.vl(p, CheckType.CRITICALS));
	}

	@Test
	void autoclickFlagsCps() {
		// Twenty ticks first so the clicks all fall into one fresh second.
		host.server.tick(20);
		// 25 swing and attack pairs inside that second; the next tick judges them.
		hit(p, mob, 25);
		host.server.tick();
		assertTrue(flagged("autoclick", "cps"));
		assertEquals(1, host.vl(p, CheckType.AUTOCLICK));
	}

	@Test
	void velocityFlagsIgnoredKnockback() {
		for(int i = 0; i < 3; i++) {
			p.setVelocity(new Vector(0, 0.42, 0));
			host.server.tick(3);
		}
		assertTrue(flagged("velocity", "vertical"));
		assertEquals(1, host.vl(p, CheckType.VELOCITY));
	}

	@Test
	void reachAllowsCloseHitsPingMovingTargetsAndOtherMobs() {
		// In reach; at 500 ms ping (3.4 + 1.0 + 0.5); a running victim (3.8); a horse (not judged);
		// a victim lagging over 400 ms (+0.5).
		hit(p, mob, 3);
		p.setPing(500);
		hit(p, spawn(4.5, EntityType.VILLAGER), 3);
		p.setPing(0);
		Entity running = spawn(3.6, EntityType.VILLAGER);
		running.setVelocity(new Vector(0.2, 0, 0));
		hit(p, running, 3);
		hit(p, spawn(6, EntityType.HORSE), 3);
		StandInPlayer lagging = host.join("Lagging");
		lagging.setPing(500);
		lagging.teleport(new Location(host.world, 4.3, 64, 0.5));
		hit(p, lagging, 3);
		assertEquals(0, host.vl(p, CheckType.KILLAURA));
	}

	@Test
	void swingAccuracyAndImpossibleFlag() {
		// Attacks with no swing; then windows of 100 swings with 60 and 96 hits; then hits with an
		// inventory open and while dead.
		for(int i = 0; i < 3; i++) host.send(p, attack(mob));
		assertTrue(flagged("killaura", "swing"));
		// The window with 60 hits must not flag; only the one with 96 does.
		for(int hits : new int[] {60, 96}) {
			assertFalse(flagged("killaura", "accuracy"));
			for(int i = 0; i < 100; i++) {
				host.send(p, swing());
				if(i < hits) host.send(p, attack(mob));
			}
		}
		assertTrue(flagged("killaura", "accuracy"));
		p.openInventory(host.server.createInventory(null, 27, "Chest"));
		hit(p, mob, 2);
		p.closeInventory();
		p.setHealth(0);
		hit(p, mob, 2);
		assertTrue(staff.getMessages().stream().anyMatch(m -> m.contains("while in inventory")));
		assertTrue(staff.getMessages().stream().anyMatch(m -> m.contains("while is dead")));
		// swing + accuracy + inventory + dead = 4.
		assertEquals(4, host.vl(p, CheckType.KILLAURA));
	}

	@Test
	void frequencyFlagsAttacksSentRightAfterFlying() throws Exception {
		// Vanilla: the attack comes mid-tick, between two flying packets.
		for(int i = 0; i < 6; i++) {
			at(p, 64);
			Thread.sleep(20);
			hit(p, mob, 1);
			Thread.sleep(50);
		}
		assertEquals(0, host.vl(p, CheckType.KILLAURA));
		// An aura attacking right after a flying packet, the next one 60 ms later; retried while slow.
		for(int i = 0; i < 15 && !flagged("killaura", "frequency"); i++) {
			host.send(p, swing());
			at(p, 64);
			host.send(p, attack(mob));
			Thread.sleep(60);
		}
		assertTrue(flagged("killaura", "frequency"));
	}

	@Test
	void aimbotModuloAndDeviationFlagButHumanAimDoesNot() {
		// Human aim: both axes move, in steps of the mouse's 0.15 degree grid. Then off-grid steps,
		// and snapping (yaw 0.5 then 30, pitch +-6).
		hit(p, mob, 3);
		// Yaw steps of 3 to 9 times 0.15 (0.45 to 1.35 degrees) and pitch steps of ±0.15 to ±0.45,
		// all on the grid.
		for(int i = 0; i < 40; i++) turn(p, (3 + i % 7) * 0.15, (i % 2 == 0 ? 1 : -1) * (1 + i % 3) * 0.15);
		assertEquals(0, host.vl(p, CheckType.AIMBOT));
		StandInPlayer q = host.join("Q"), r = host.join("R");
		hit(q, mob, 3);
		// Square roots fall off the 0.15 grid; retried up to 20 times while slow.
		for(int i = 0; i < 20 && !flagged("aimbot", "modulo"); i++) turn(q, Math.sqrt(i + 2), (i % 2 == 0 ? 1 : -1) * Math.sqrt(i + 1));
		assertTrue(flagged("aimbot", "modulo"));
		hit(r, mob, 3);
		for(int i = 0; i < 20; i++) turn(r, i % 2 == 0 ? 0.5 : 30, i % 2 == 0 ? 6 : -6);
		assertTrue(flagged("aimbot", "deviation"));
	}

	@Test
	void aimbotNeedsRecentHitsOnPlayersOrVillagersAndNoVehicle() {
		// Hits on a horse; hits 40 ticks ago; a ride in a boat.
		hit(p, spawn(3, EntityType.HORSE), 3);
		irregular(p);
		StandInPlayer q = host.join("Q"), r = host.join("R");
		hit(q, mob, 3);
		// 40 ticks pass, so q's hits are too old to count.
		host.server.tick(40);
		irregular(q);
		hit(r, mob, 3);
		spawn(0, EntityType.BOAT).addPassenger(r);
		irregular(r);
		assertFalse(flagged("aimbot", "irregular"));
	}

	@Test
	void criticalsGroundspoofFlagsButJumpCritsAndVehiclesDoNot() {
		// A vanilla jump hitting on the way down.
		for(int i = 0; i < 3; i++) {
			// Heights of a vanilla jump from 64; the hit lands at 65.0146 on the way down.
			at(p, 64.42, 64.7532, 65.0013, 65.1661, 65.2491, 65.2517, 65.1735, 65.0146);
			hit(p, mob, 1);
			at(p, 64.7756, 64.4571, 64.0599, 64);
		}
		assertEquals(0, host.vl(p, CheckType.CRITICALS));
		hoverCrits(p);
		assertTrue(flagged("criticals", "groundspoof"));
		StandInPlayer q = host.join("Q");
		spawn(0, EntityType.BOAT);
		// By a boat.
		hoverCrits(q);
		assertEquals(0, host.vl(q, CheckType.CRITICALS));
	}

	@Test
	void autoclickAllowsNormalClickingEachSecond() {
		// 15 clicks a second for two seconds: the count restarts each second.
		host.server.tick(20);
		for(int i = 0; i < 2; i++) {
			hit(p, mob, 15);
			host.server.tick(20);
		}
		assertEquals(0, host.vl(p, CheckType.AUTOCLICK));
	}

	@Test
	void velocityPassesTakenSmallOrExemptKnockbackAndWaitsForPing() {
		// Knockback taken (two ticks of its rise); too small to judge; in water; by a boat; under a
		// block. Then at 100 ms ping the height is measured 7 ticks later, while the rise carries.
		for(int i = 0; i < 3; i++) {
			p.setVelocity(new Vector(0, 0.42, 0));
			at(p, 64.42, 64.7532);
			host.server.tick(2);
			at(p, 64);
		}
		// An upward 0.3 is too small to judge.
		knockbacks(p, 0.3);
		host.world.getBlockAt(0, 64, 0).setType(Material.WATER);
		knockbacks(p, 0.42);
		host.world.getBlockAt(0, 64, 0).setType(Material.AIR);
		Entity boat = spawn(0, EntityType.BOAT);
		knockbacks(p, 0.42);
		boat.remove();
		host.world.getBlockAt(0, 66, 0).setType(Material.STONE);
		host.send(p, position(0.6, 64, 0.5, true));
		knockbacks(p, 0.42);
		host.server.tick(5);
		assertEquals(0, host.vl(p, CheckType.VELOCITY));
		host.world.getBlockAt(0, 66, 0).setType(Material.AIR);
		StandInPlayer q = host.join("Q");
		q.setPing(100);
		for(int i = 0; i < 3; i++) {
			q.setVelocity(new Vector(0, 0.42, 0));
			at(q, 64.42, 64.7532, 65.0013, 65.1661);
			// At 100 ms ping the check waits; 7 ticks later the rise to 65.1661 is still carrying.
			host.server.tick(7);
			at(q, 64);
		}
		// 600 ticks let every pending measurement run before the count is read.
		host.server.tick(600);
		assertEquals(0, host.vl(q, CheckType.VELOCITY));
	}
}
