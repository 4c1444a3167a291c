package me.franco.flex;

import static org.junit.jupiter.api.Assertions.*;

import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import me.franco.flex.a.PlayerData;
import me.franco.flex.d.CheckType;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /flex as a player runs it, its menus and the check window, on the stand-in host. */
public class FlexCommandTest {

	private TestHost host;
	private StandInPlayer staff;

	@BeforeEach
	public void start() throws Exception {
		host = new TestHost("v1_16_R3");
		staff = host.join("Staff");
		staff.getPermissions().add("flex.*");
	}

	/** What the player was told by the command, less Bukkit's usage line. */
	private static List<String> run(StandInPlayer p, String command) {
		p.getMessages().clear();
		p.performCommand(command);
		return p.getMessages().stream().filter(m -> !m.equals("/flex")).collect(Collectors.toList());
	}

	private static List<String> said(String... lines) {
		List<String> out = new ArrayList<>();
		for(String line : lines) out.add(Flex.prefix + line);
		return out;
	}

	private static String title(StandInPlayer p) {
		return p.getOpenInventory().getTitle();
	}

	private static List<String> lore(InventoryView view, int slot, XMaterial type) {
		ItemStack item = view.getItem(slot);
		assertEquals(type.parseMaterial(), item.getType());
		return item.getItemMeta().getLore();
	}

	private static void click(StandInPlayer p, int slot, String opens) {
		assertTrue(p.clickInventory(slot).isCancelled(), "click in " + title(p));
		assertEquals(opens, title(p));
	}

	@Test
	public void helpWithoutDatabase() {
		assertEquals(Arrays.asList("§e§m----------------", "", "§6/flex notify", "", "§e§m----------------"), run(staff, "flex"));
		assertTrue(host.server.getErrors().isEmpty());
	}

	@Test
	public void notifyToggles() {
		assertTrue(host.data(staff).notify);
		assertEquals(said("§7Notifies were toggled §6false"), run(staff, "flex notify"));
		assertFalse(host.data(staff).notify);
		assertEquals(said("§7Notifies were toggled §6true"), run(staff, "flex notify"));
		assertTrue(host.data(staff).notify);
	}

	@Test
	public void checkWithoutPlayerShowsUsage() {
		assertEquals(said("§cUse /flex check <player>"), run(staff, "flex check"));
	}

	@Test
	public void checkWindowShowsTarget() {
		StandInPlayer target = host.join("Target");
		target.sendClientPluginMessage("mc:brand", "\u0006fabric".getBytes());
		target.setPing(87);
		PlayerData data = host.data(target);
		data.mods = new HashMap<>(Collections.singletonMap("forge", "14.23"));
		data.vl.put(CheckType.KILLAURA, 7);

		assertEquals(Collections.emptyList(), run(staff, "flex check Target"));
		InventoryView view = staff.getOpenInventory();
		assertEquals("Target", view.getTitle());
		assertEquals(27, view.getTopInventory().getSize());
		assertEquals(Arrays.asList("§7fabric"), lore(view, 10, XMaterial.NAME_TAG));
		assertEquals(Arrays.asList("§7forge 14.23"), lore(view, 12, XMaterial.CHEST));
		assertEquals(Arrays.asList("§787 ms"), lore(view, 14, XMaterial.CLOCK));
		List<String> vls = lore(view, 16, XMaterial.PAPER);
		assertEquals(CheckType.values().length, vls.size());
		assertTrue(vls.contains("§7killaura: §c7"), vls.toString());
		assertTrue(vls.contains("§7motion: §c0"), vls.toString());
		assertSame(data, host.data(staff).checking);

		ItemStack tag = view.getItem(10);
		assertTrue(staff.clickInventory(10).isCancelled());
		assertSame(tag, view.getItem(10));

		// No brand and no mods: the window says so.
		StandInPlayer plain = host.join("Plain");
		run(staff, "flex check Plain");
		view = staff.getOpenInventory();
		assertEquals(Arrays.asList("§7Unknown"), lore(view, 10, XMaterial.NAME_TAG));
		assertEquals(Arrays.asList("§7None"), lore(view, 12, XMaterial.CHEST));

		assertEquals(said("§cThis player is not online."), run(staff, "flex check Nobody"));
		assertEquals("Plain", title(staff));
		assertTrue(host.server.getErrors().isEmpty());
	}

	@Test
	public void reloadPicksUpEditedMessages() throws Exception {
		File file = new File("plugins/Flex/messages.yml");
		String yml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		Files.write(file.toPath(), yml.replace("&6[Flex] &r", "&b[Guard] &r").getBytes("UTF-8"));

		assertEquals(Arrays.asList("§b[Guard] §r§aPlugin files was successfuly reloaded!"), run(staff, "flex reload"));
		assertEquals(Arrays.asList("§b[Guard] §r§7Notifies were toggled §6false"), run(staff, "flex notify"));
		assertTrue(host.server.getErrors().isEmpty());
	}

	@Test
	public void guiOpensFlexWindow() {
		assertEquals(Collections.emptyList(), run(staff, "flex gui"));
		InventoryView view = staff.getOpenInventory();
		assertEquals("Flex", view.getTitle());
		assertEquals(27, view.getTopInventory().getSize());
		assertEquals(XMaterial.BOOK.parseMaterial(), view.getItem(13).getType());
	}

	@Test
	public void unknownAndSilentSubCommands() {
		assertEquals(said("§cThis command doesnt exists."), run(staff, "flex foo"));
		assertEquals(said("§cThis command doesnt exists."), run(staff, "flex foo bar"));
		host.join("Target");
		// Without a database the log commands say nothing.
		assertEquals(Collections.emptyList(), run(staff, "flex logs Target"));
		assertEquals(Collections.emptyList(), run(staff, "flex clearlogs Target"));
		assertTrue(host.server.getErrors().isEmpty());
	}

	@Test
	public void refusedWithoutPermissionOrFromConsole() {
		StandInPlayer guest = host.join("Guest");
		host.join("Target");
		assertEquals(said("§cYou dont have permissions"), run(guest, "flex"));
		boolean notify = host.data(guest).notify;
		for(String command : new String[] {"flex notify", "flex gui", "flex check", "flex reload", "flex check Target"}) {
			assertEquals(Collections.emptyList(), run(guest, command), command);
		}
		assertEquals(notify, host.data(guest).notify);
		assertNotEquals("Flex", title(guest));
		assertNotEquals("Target", title(guest));
		// a chest of the guest's own that bears a menu's title changes no setting
		double buffer = Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer");
		guest.openInventory(host.server.createInventory(null, 27, "aimbot-modulo : buffer"));
		assertFalse(guest.clickInventory(3).isCancelled());
		assertEquals(buffer, Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer"));

		for(String command : new String[] {"flex", "flex notify", "flex check Target"}) {
			host.server.getConsoleSender().getMessages().clear();
			host.server.dispatchCommand(host.server.getConsoleSender(), command);
			assertTrue(host.server.getConsoleSender().getMessages().contains(Flex.prefix + "§cThe console cannot do this."), command);
		}
		assertTrue(host.server.getErrors().isEmpty());
	}

	@Test
	public void menuPathRaisesReachDecreaseBuffer() {
		FileConfiguration checks = Flex.getInstance().getChecksConfig();
		String key = "checks.killaura.modules.reach.decrease-buffer";
		double before = checks.getDouble(key);

		run(staff, "flex gui");
		click(staff, 13, "Checks");
		click(staff, 11, "Combat Checks");
		assertEquals("§ekillaura-reach", staff.getOpenInventory().getItem(0).getItemMeta().getDisplayName());
		click(staff, 0, "killaura-reach");
		click(staff, 13, "killaura-reach : buffer");
		assertEquals(Arrays.asList(" ", before + ""), lore(staff.getOpenInventory(), 12, XMaterial.ARROW));
		click(staff, 3, "killaura-reach : buffer");

		assertEquals(before + 1, checks.getDouble(key), 1e-9);
		assertEquals(Arrays.asList(" ", (before + 1) + ""), lore(staff.getOpenInventory(), 12, XMaterial.ARROW));
		assertTrue(host.server.getErrors().isEmpty());
	}
}
