package me.franco.flex;

import static me.franco.flex.d.CheckType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import me.franco.flex.d.CheckType;
import me.franco.flex.f.PacketEvent;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PACKET, SCAFFOLD, FASTACTION and CHESTSTEALER on 1.8 (the eat timer starts through getItemInHand). */
public class ActionChecksTest {

	private TestHost host;
	private StandInPlayer staff, p;

	@BeforeEach
	void start() throws Exception {
		host = new TestHost("v1_8_R3");
		staff = host.staff("Staff");
		p = host.join("Cheater");
		// Every test starts with 64 stone in slot 0, which place uses.
		p.getInventory().setItem(0, new ItemStack(Material.STONE, 64));
	}

	@AfterEach
	void noErrors() {
		// Two ticks run first so tasks the checks scheduled also run before errors are read.
		host.server.tick(2);
		assertEquals("[]", host.server.getErrors().toString());
	}

	@Test
	void repeatedRotationIsFlagged() {
		// Eleven look packets with the same yaw and pitch give exactly one flag.
		for(int i = 0; i < 11; i++) host.send(p, TestHost.look(30, 10));
		flagged(PACKET, "invalidpacket", 1);
	}

	@Test
	void placingAgainstAFaceBehindIsFlagged() {
		// Yaw 0 faces +z, while each block goes against its neighbour at z - 1, behind the
		// player's view.
		host.send(p, TestHost.look(0, 30));
		for(int z = 31; z < 34; z++) place(z);
		flagged(SCAFFOLD, "angle", 1);
	}

	@Test
	void eatingTooFastIsFlaggedAndCancelled() {
		p.getInventory().setItem(0, new ItemStack(Material.BREAD, 8));
		p.interact(Action.RIGHT_CLICK_AIR);
		assertTrue(p.consumeItem());
		p.interact(Action.RIGHT_CLICK_AIR);
		assertFalse(p.consumeItem());
		flagged(FASTACTION, "eat", 1);
	}

	@Test
	void emptyingAChestAtOnceIsFlagged() {
		p.openInventory(host.server.createInventory(null, 27, "Chest"));
		for(int i = 0; i < 3; i++) p.clickInventory(i);
		flagged(CHESTSTEALER, "firstitem", 1);
	}

	@Test
	void lookPacketRules() {
		// a human turning keeps either the pitch or the yaw now and then: no invalidpacket
		for(int i = 1; i <= 12; i++) host.send(p, TestHost.look(i * 7, 0));
		// Twelve turns changing only the yaw, then twelve changing only the pitch.
		for(int i = 1; i <= 12; i++) host.send(p, TestHost.look(84, i * 7));
		assertEquals(0, host.vl(p, PACKET));
		// a ladder widens the lower pitch limit
		host.world.getBlockAt(0, 64, 0).setType(Material.LADDER);
		// -91 is one degree past the -90 pitch limit; with a ladder at (0, 64, 0) it passes.
		host.send(p, TestHost.look(0, -91));
		assertEquals(0, host.vl(p, PACKET));
		host.world.getBlockAt(0, 64, 0).setType(Material.AIR);
		host.send(p, TestHost.look(0, -91));
		flagged(PACKET, "invalidpitch", 1);
		// 90 is still allowed and 90.5 is not, so the count rises by exactly one.
		host.send(p, TestHost.look(0, 90));
		host.send(p, TestHost.look(0, 90.5f));
		assertEquals(2, host.vl(p, PACKET));
		// next to a boat neither module looks
		host.world.spawnEntity(p.getLocation(), EntityType.BOAT).addPassenger(p);
		// Twelve identical out-of-range rotations, which would count for both modules without the
		// boat.
		for(int i = 0; i < 12; i++) host.send(p, TestHost.look(0, 95));
		assertEquals(2, host.vl(p, PACKET));
	}

	@Test
	void scaffoldRules() {
		// the client's switch back to slot 0 is read (packet thread) before the server places with slot 1
		host.send(p, TestHost.look(180, 75));
		p.getInventory().setItem(1, new ItemStack(Material.STONE, 64));
		host.send(p, slot(1));
		// Firing the event directly makes the plugin see slot 0 while the server's held slot stays
		// 1.
		host.server.getPluginManager().callEvent(new PacketEvent(p, slot(0)));
		place(31);
		flagged(SCAFFOLD, "item-spoof", 1);
		// Brings the plugin's slot back in line with the server before the angle part.
		host.send(p, slot(0));
		// two placements facing away, then bridging backwards facing the block: no angle flag
		host.send(p, TestHost.look(0, 30));
		place(32);
		place(33);
		host.send(p, TestHost.look(180, 75));
		for(int z = 34; z < 38; z++) place(z);
		// Still 1, since only the item-spoof flag counted.
		assertEquals(1, host.vl(p, SCAFFOLD));
		// a player back with the slot saved from last time places without switching
		StandInPlayer back = host.server.createPlayer("Back");
		// The held slot is set before join, as if restored from the last session.
		back.getInventory().setHeldItemSlot(4);
		back.getInventory().setItem(4, new ItemStack(Material.STONE, 64));
		back.join();
		back.placeBlock(block(5, 64, 5), block(5, 63, 5));
		assertEquals(0, host.vl(back, SCAFFOLD));
	}

	@Test
	void bowRules() {
		// Four half-drawn shots and two full ones pass; the third full shot in a row is cancelled
		// and flagged once.
		for(int i = 0; i < 4; i++) assertFalse(p.shootBow(0.5f).isCancelled());
		assertFalse(p.shootBow(1f).isCancelled());
		assertFalse(p.shootBow(1f).isCancelled());
		assertTrue(p.shootBow(1f).isCancelled());
		flagged(FASTACTION, "bow", 1);
	}

	@Test
	void humanPaceStaysClean() throws InterruptedException {
		p.getInventory().setItem(0, new ItemStack(Material.BREAD, 8));
		// one suspicious step each, so a human one judged wrong would flag
		p.interact(Action.RIGHT_CLICK_AIR);
		p.consumeItem();
		p.shootBow(1f);
		p.shootBow(1f);
		Inventory chest = host.server.createInventory(null, 27, "Chest");
		p.openInventory(chest);
		p.clickInventory(0);
		p.clickInventory(1);
		// then a human: first click 0.3 s after opening, a full shot 1.1 s after the last, eating 1.6 s
		p.interact(Action.RIGHT_CLICK_AIR);
		p.openInventory(chest);
		Thread.sleep(300);
		p.clickInventory(2);
		// 0.3 + 0.8 = 1.1 s since the last shot.
		Thread.sleep(800);
		assertFalse(p.shootBow(1f).isCancelled());
		// 0.3 + 0.8 + 0.5 = 1.6 s since the right click that started eating.
		Thread.sleep(500);
		assertTrue(p.consumeItem());
		assertEquals(0, host.vl(p, FASTACTION));
		assertEquals(0, host.vl(p, CHESTSTEALER));
	}

	private void flagged(CheckType type, String module, int vl) {
		assertTrue(TestHost.alerted(staff, module), module);
		assertEquals(vl, host.vl(p, type));
	}

	/** Places the stone in hand at (0, 63, z) against the block north of it. */
	private void place(int z) {
		p.placeBlock(block(0, 63, z), block(0, 63, z - 1));
	}

	private Block block(int x, int y, int z) {
		return host.world.getBlockAt(x, y, z);
	}

	private static PacketContainer slot(int slot) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Client.HELD_ITEM_SLOT);
		// Field 0 of HELD_ITEM_SLOT carries the slot index.
		packet.getIntegers().write(0, slot);
		return packet;
	}
}
