package me.franco.flex;

import static org.junit.jupiter.api.Assertions.*;

import me.franco.flex.d.CheckType;

import org.bukkit.Material;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** On 1.16 the eat timer starts through getItemInMainHand (its own JVM: XSeries keeps one revision). */
public class ActionChecksModernTest {

	@Test
	void onlyARightClickWithFoodStartsEating() throws Exception {
		TestHost host = new TestHost("v1_16_R3");
		StandInPlayer staff = host.staff("Staff"), p = host.join("Cheater");
		p.getInventory().setItem(0, new ItemStack(Material.BREAD, 8));
		p.getInventory().setItem(1, new ItemStack(Material.STONE, 8));
		// a left click with food, or a right click with a block, starts no timer: fast eats stay clean
		p.interact(Action.LEFT_CLICK_AIR);
		p.getInventory().setHeldItemSlot(1);
		p.interact(Action.RIGHT_CLICK_AIR);
		p.getInventory().setHeldItemSlot(0);
		assertTrue(p.consumeItem());
		assertTrue(p.consumeItem());
		// A right click on a block starts no timer either. Only the click in the air below makes
		// the next eat too fast.
		p.interact(Action.RIGHT_CLICK_BLOCK);
		assertTrue(p.consumeItem());
		p.interact(Action.RIGHT_CLICK_AIR);
		assertFalse(p.consumeItem());
		assertTrue(TestHost.alerted(staff, "eat"));
		// Exactly one flag, because only the last eat came too soon after its timer started.
		assertEquals(1, host.vl(p, CheckType.FASTACTION));
		assertEquals("[]", host.server.getErrors().toString());
	}
}
