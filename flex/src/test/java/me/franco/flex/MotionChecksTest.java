package me.franco.flex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.franco.flex.d.CheckType;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The MOTION and TIMER checks on a 1.8 server, fed the packets a client sends (vanilla 1.8 physics:
 * walk 0.2158 and sprint 0.2806 blocks a tick, jump 0.42, gravity (v - 0.08) * 0.98).
 */
public class MotionChecksTest {

	private TestHost host;
	private StandInPlayer staff;

	@BeforeEach
	public void start() throws Exception {
		host = new TestHost("v1_8_R3");
		staff = host.staff("Staff");
	}

	@AfterEach
	public void noErrors() {
		// Runs after every test, so any error the server logged fails it even when the test's own
		// assertions pass.
		assertEquals("[]", host.server.getErrors().toString());
	}

	@Test
	public void speedCheatAlertsStaffAndRaisesMotionVl() {
		StandInPlayer p = host.join("Speeder");
		// Running 0.6 a tick on the ground, twice a sprint.
		moves(p, 8, 0, 0, 0.6, true);
		assertTrue(flagged(p, "speed-ground"));
		// The eight fast moves leave MOTION at exactly 1.
		assertEquals(1, host.vl(p, CheckType.MOTION));
		// Speed I lets a sprint reach 0.34 a tick, not 0.6.
		StandInPlayer potion = at("Potion", 5, 64);
		potion.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 0));
		moves(potion, 8, 0, 0, 0.6, true);
		assertTrue(flagged(potion, "speed-ground"));
	}

	@Test
	public void timerCheatAlertsStaffAndRaisesTimerVl() throws Exception {
		StandInPlayer p = host.join("Timer");
		// Walking, but a move every 10 ms instead of every 50.
		for(int i = 0; i < 50; i++) {
			moves(p, 1, 0, 0, 0.2158, true);
			Thread.sleep(10);
		}
		assertTrue(staff.getMessages().stream().anyMatch(m -> m.contains("Timer") && m.contains("timer §7(normal)")));
		assertTrue(host.vl(p, CheckType.TIMER) > 0);
	}

	@Test
	public void motionModulesFlagTheirCheats() {
		StandInPlayer vector = host.join("Vector");
		moves(vector, 3, 0, 0, 0.8, true);
		// Bunny hop keeping 0.7 a tick through the air, where drag leaves 0.91 of it.
		StandInPlayer hop = at("Hop", -10, 64);
		// Vanilla would cut 0.7 to 0.637 after one air tick.
		fall(hop, 0.42, 0.7, 64, false);
		// Gliding down at a steady 0.2 a tick, where gravity speeds a fall up.
		StandInPlayer glide = at("Glide", -5, 75);
		// Vanilla falls from rest 0.0784, then 0.155, then 0.23 a tick, so a steady 0.2 cannot
		// last.
		moves(glide, 8, 0, -0.2, 0, false);
		StandInPlayer boater = at("Boater", 10, 70);
		host.world.spawnEntity(boater.getLocation(), EntityType.BOAT).addPassenger(boater);
		// Rising 0.2 a tick while riding the boat.
		moves(boater, 3, 0, 0.2, 0, false);
		// Flying up at a steady 0.21 a tick.
		StandInPlayer riser = at("Riser", 5, 64);
		moves(riser, 8, 0, 0.21, 0, false);
		assertTrue(flagged(vector, "speed-vector"));
		assertTrue(flagged(hop, "speed-friction"));
		assertTrue(flagged(glide, "fly-predicted"));
		assertTrue(flagged(boater, "boatfly"));
		assertTrue(flagged(riser, "fly-ascension"));
	}

	@Test
	public void sprintAndInventoryModulesFlagMovingTheWrongWay() {
		StandInPlayer back = host.join("Back");
		back.setSprinting(true);
		// Sprinting backwards: facing -z, moving +z.
		host.send(back, TestHost.look(180, 0));
		moves(back, 9, 0, 0, 0.2806, true);
		StandInPlayer inv = at("Inv", 5, 64);
		inv.openInventory(host.server.createInventory(null, 27, "Chest"));
		// Walking with the chest still open.
		moves(inv, 5, 0, 0, 0.2158, true);
		assertTrue(flagged(back, "sprint"));
		assertTrue(flagged(inv, "invmove"));
	}

	@Test
	public void packetMoveModulesFlagTheirCheats() {
		host.world.fill(5, 64, 0, 5, 70, 0, Material.LADDER);
		StandInPlayer ladder = at("Ladder", 5, 64);
		// 0.2 a tick up the ladder; the climb that passes in the exemption test is 0.1176.
		moves(ladder, 7, 0, 0.2, 0, false);
		// Stepping up a full block; vanilla steps 0.6 at most.
		StandInPlayer step = host.join("Step");
		host.world.getBlockAt(0, 64, 1).setType(Material.STONE);
		// At z 0.8 the player's 0.3 half-width reaches over the stone at z 1, so y 65 is on top of
		// it, a full block up in one move.
		host.send(step, TestHost.position(0.5, 65, 0.8, true));
		// No-fall: a 16-block fall claiming ground on every move.
		StandInPlayer noFall = at("NoFall", -5, 80);
		// From y 80 down to the floor at 64.
		fall(noFall, 0, 0, 64, true);
		StandInPlayer pitch = host.join("Pitch");
		// Pitch 95 is past the 90 of looking straight down.
		host.send(pitch, TestHost.look(0, 95));
		assertTrue(flagged(ladder, "fastladder"));
		assertTrue(flagged(step, "step"));
		assertTrue(flagged(noFall, "groundspoof"));
		assertTrue(flagged(pitch, "invalidpitch"));
	}

	@Test
	public void teleportAlertsOnlyAsExperimentalAfterTenSecondsBelowPing250() {
		// Three players jump 3 blocks in one move: 10 s after joining, or at ping 300, only Tp alerts.
		StandInPlayer fresh = host.join("Fresh");
		StandInPlayer lag = host.join("Lag");
		StandInPlayer tp = host.join("Tp");
		for(StandInPlayer p : new StandInPlayer[] {lag, tp}) {
			// Moves the join 11 s into the past, so the 10 s wait is over.
			host.data(p).joinTime -= 11000;
		}
		lag.setPing(300);
		for(StandInPlayer p : new StandInPlayer[] {fresh, lag, tp}) {
			moves(p, 1, 3, 0, 0, true);
		}
		assertTrue(staff.getMessages().stream().anyMatch(m -> m.contains("Tp") && m.contains("(teleport)") && m.endsWith("(experimental)")));
		// The experimental teleport alert adds nothing to MOTION.
		assertEquals(0, host.vl(tp, CheckType.MOTION));
		assertFalse(flagged(fresh, "teleport") || flagged(lag, "teleport"));
		// 1.2 blocks along both x and z is 1.7 blocks across
		staff.getMessages().clear();
		moves(tp, 1, 1.2, 0, 1.2, true);
		assertTrue(flagged(tp, "teleport"));
	}

	@Test
	public void timerSparesPacketsEvery50MsHighPingAndVehicles() throws Exception {
		StandInPlayer normal = host.join("Normal");
		StandInPlayer lag = host.join("Lag");
		lag.setPing(400);
		StandInPlayer cart = at("Cart", 10, 64);
		host.world.spawnEntity(cart.getLocation(), EntityType.MINECART).addPassenger(cart);
		// Normal moves every 50 ms; Lag and Cart look around every 10 ms.
		for(int i = 0; i < 250; i++) {
			// Every fifth round, about every 50 ms.
			if(i % 5 == 0) {
				moves(normal, 1, 0, 0, 0.2158, true);
			}
			host.send(lag, TestHost.look(i, 0));
			host.send(cart, TestHost.look(i, 0));
			Thread.sleep(10);
		}
		for(StandInPlayer p : new StandInPlayer[] {normal, lag, cart}) {
			assertEquals(0, host.vl(p, CheckType.TIMER), p.getName());
		}
	}

	@Test
	public void creativeVehiclesHighPingLiquidAndLaddersAreExempt() {
		// Each of these flags without its exemption: sprint-flying 1 block a tick in creative, a boat
		// racing over ice, a full-block step at ping 400, rising through water, climbing a ladder.
		StandInPlayer creative = at("Creative", -10, 66);
		creative.setGameMode(GameMode.CREATIVE);
		moves(creative, 6, 0, 0, 1.0, false);
		StandInPlayer boat = at("Boat", 10, 63.35);
		host.world.spawnEntity(new Location(host.world, 10.5, 64, 0.5), EntityType.BOAT).addPassenger(boat);
		moves(boat, 6, 0, 0, 1.2, false);
		StandInPlayer lag = host.join("Lag");
		lag.setPing(400);
		host.world.getBlockAt(0, 64, 1).setType(Material.STONE);
		host.send(lag, TestHost.position(0.5, 65, 0.8, true));
		host.world.fill(-5, 64, 0, -5, 75, 0, Material.WATER);
		StandInPlayer swim = at("Swim", -5, 64);
		moves(swim, 12, 0, 0.21, 0, false);
		host.world.fill(5, 64, 0, 5, 70, 0, Material.LADDER);
		StandInPlayer climb = at("Climb", 5, 64);
		// The climb rate a ladder allows, so this must not flag.
		moves(climb, 12, 0, 0.1176, 0, false);
		for(StandInPlayer p : new StandInPlayer[] {creative, boat, lag, swim, climb}) {
			assertEquals(0, host.vl(p, CheckType.MOTION), p.getName());
		}
	}

	@Test
	public void elytraExemptsNothingOn18() {
		StandInPlayer p = at("Glider", 0, 80);
		p.getInventory().setChestplate(new ItemStack(Material.ELYTRA));
		// Gliding 1.2 a tick, as MotionChecks116Test lets an elytra do on 1.16.
		moves(p, 3, 0, -0.3, 1.2, false);
		assertTrue(flagged(p, "speed-vector"));
	}

	@Test
	public void vanillaMovementFlagsNothing() {
		StandInPlayer p = host.join("Legit");
		run(p, 30, 10, false);
		run(p, 40, 12, true);
		p.setSprinting(false);
		p.openInventory(host.server.createInventory(null, 27, "Chest"));
		p.closeInventory();
		// Up onto a slab looking straight down, then a 12-block fall and a walk backwards.
		Location l = p.getLocation().add(0, 0.5, 0.2158);
		// A slab half a block above the floor, matching the 0.5 step up.
		host.world.getBlockAt(l.getBlockX(), 64, l.getBlockZ()).setType(Material.STEP);
		host.send(p, TestHost.positionLook(l.getX(), l.getY(), l.getZ(), 0, 90, true));
		p.teleport(new Location(host.world, 0.5, 76, 0.5));
		fall(p, 0, 0, 64, false);
		moves(p, 5, 0, 0, -0.2158, true);
		assertEquals(0, host.vl(p, CheckType.MOTION));
		assertFalse(staff.getMessages().stream().anyMatch(m -> m.contains("failed")));
		// Thrown up at 0.9 a tick just after placing a block (which fly-ascension leaves be), then
		// falling as gravity has it.
		StandInPlayer launched = at("Launched", 5, 64);
		launched.getInventory().setItem(0, new ItemStack(Material.STONE));
		launched.placeBlock(host.world.getBlockAt(7, 64, 0), host.world.getBlockAt(7, 63, 0));
		// Rises 0.9, then 0.8036, then 0.709 and so on, each step (v - 0.08) * 0.98.
		fall(launched, 0.9, 0, 64, false);
		assertEquals(0, host.vl(launched, CheckType.MOTION));
	}

	private StandInPlayer at(String name, double x, double y) {
		StandInPlayer p = host.join(name);
		p.teleport(new Location(host.world, x + 0.5, y, 0.5));
		return p;
	}

	private boolean flagged(StandInPlayer p, String module) {
		// Needs both the player's name and the MOTION module, so an alert from another player or
		// check does not count.
		return staff.getMessages().stream().anyMatch(m -> m.contains(p.getName()) && m.contains("motion §7(" + module + ")"));
	}

	/** n client moves of (dx, dy, dz) each from where the server has the player. */
	private void moves(StandInPlayer p, int n, double dx, double dy, double dz, boolean ground) {
		for(int i = 0; i < n; i++) {
			// Read afresh each move, so a move the server set back is not built on.
			Location l = p.getLocation();
			host.send(p, TestHost.position(l.getX() + dx, l.getY() + dy, l.getZ() + dz, ground));
		}
	}

	/** Vanilla flight from vertical speed vy, dz a tick, until landing on floor; spoof claims ground all along. */
	private void fall(StandInPlayer p, double vy, double dz, double floor, boolean spoof) {
		double y = p.getLocation().getY();
		do {
			// The clamp returns floor itself, so the exact y == floor tests below hold on landing
			// and end the loop.
			y = Math.max(floor, y + vy);
			vy = (vy - 0.08) * 0.98;
			Location l = p.getLocation();
			host.send(p, TestHost.position(l.getX(), y, l.getZ() + dz, spoof || y == floor));
		} while(y > floor);
	}

	/**
	 * Vanilla 1.8 running along +z on the floor, jumping every jumpEvery ticks, till landed: speed h is pushed by
	 * 0.098 (sprint 0.1274) on the ground, 0.0196 (0.0255) in the air, a jump adds 0.42 up (and 0.2
	 * forward sprinting), then h keeps 0.546 of itself after a ground tick and 0.91 after an air tick.
	 */
	private void run(StandInPlayer p, int ticks, int jumpEvery, boolean sprint) {
		p.setSprinting(sprint);
		double h = 0, vy = 0;
		boolean ground = true;
		// Runs past ticks until landed, so a jump in flight always finishes on the ground.
		for(int t = 1; t <= ticks || !ground; t++) {
			// Friction follows where the player was at the start of the tick: 0.546 after ground,
			// 0.91 after air.
			boolean was = ground;
			if(ground && t % jumpEvery == 0) {
				vy = 0.42;
				h += sprint ? 0.2 : 0;
			}
			// Sprint scales the pushes by 1.3: 0.098 becomes 0.1274 and 0.0196 becomes 0.02548. On
			// the ground a steady h settles at 0.098 / (1 - 0.546) = 0.2158 walking and 0.1274 /
			// 0.454 = 0.2806 sprinting.
			h += (ground ? 0.098 : 0.0196) * (sprint ? 1.3 : 1);
			Location l = p.getLocation();
			double y = Math.max(64, l.getY() + vy);
			// Ground only when the clamp put y exactly on the floor at 64.
			ground = y == 64;
			vy = ground ? 0 : (vy - 0.08) * 0.98;
			host.send(p, TestHost.position(l.getX(), y, l.getZ() + h, ground));
			h *= was ? 0.546 : 0.91;
		}
	}
}
