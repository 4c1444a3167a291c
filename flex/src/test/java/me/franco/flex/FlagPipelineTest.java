/*
 * Drives Check.flag end to end on hosts of its own, using an out-of-range pitch as the trigger.
 * The tests cover the VL rise, file logging, which observers are alerted, the lag and cancel
 * vetoes, the delayed setback and the kick at max VL. Each test ends by asserting the server
 * recorded no errors.
 */
package me.franco.flex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import me.franco.flex.a.PlayerData;
import me.franco.flex.d.CheckType;
import me.franco.flex.f.FlexFlagEvent;
import me.franco.flex.f.FlexPunishEvent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** An out-of-range pitch (95) makes InvalidPacketCheck flag PACKET "invalidpitch" on each look packet. */
class FlagPipelineTest {

	private TestHost host;

	@AfterEach
	void noErrors() {
		assertTrue(host.server.getErrors().isEmpty(), host.server.getErrors().toString());
	}

	/** i look packets with an out-of-range pitch, never twice the same rotation. */
	private void cheat(StandInPlayer player, int i) {
		while(i-- > 0) host.send(player, TestHost.look(0, 95 + i % 2));
	}

	/** The player's logged PACKET invalidpitch flags (MoveCheck also flags the pitch, as MOTION). */
	private long logged(StandInPlayer player) {
		// Reads the per-player YAML file under plugins/Flex/datas and counts lines with "PACKET
		// invalidpitch", the type and module order that Check writes.
		return YamlConfiguration.loadConfiguration(new File("plugins/Flex/datas/" + player.getUniqueId() + ".yml"))
				.getStringList("violations").stream().filter(l -> l.contains("PACKET invalidpitch")).count();
	}

	@Test
	void flagRaisesVlLogsAndAlertsNotifyingStaffOnly() throws Exception {
		host = new TestHost("v1_8_R3");
		// Four observers: staff with the notify permission, an admin given flex.* after join,
		// staff who then switch notify off with a command, and a player with no permission.
		StandInPlayer staff = host.staff("Staff"), admin = host.join("Admin"), muted = host.staff("Muted"), plain = host.join("Plain");
		admin.getPermissions().add("flex.*");
		muted.performCommand("flex notify");
		StandInPlayer cheater = host.join("Cheater");
		cheat(cheater, 2);
		// Two flags give VL 2, and the alert text must show that same value.
		assertEquals(2, host.vl(cheater, CheckType.PACKET));
		assertEquals(2L, logged(cheater));
		assertTrue(staff.getMessages().stream().anyMatch(m -> m.contains("Cheater") && m.contains("(invalidpitch)") && m.contains("[VL 2]")));
		assertTrue(TestHost.alerted(admin, "invalidpitch"));
		assertFalse(TestHost.alerted(muted, "invalidpitch"));
		assertFalse(TestHost.alerted(plain, "invalidpitch"));
	}

	@Test
	void lowTpsOrCancelledFlagDoNothing() throws Exception {
		// A min-tps of 21 is above the 20 that TPSUtil.getTPS never exceeds, so flag returns at
		// its first line.
		host = new TestHost("v1_8_R3", "settings:\n  min-tps: 21.0\n");
		assertNoFlag();
		host = new TestHost("v1_8_R3");
		// A fresh host whose listener cancels every FlexFlagEvent, so flag returns before the VL
		// changes.
		host.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(FlexFlagEvent e) {
				e.setCancelled(true);
			}
		}, host.flex);
		assertNoFlag();
	}

	private void assertNoFlag() {
		StandInPlayer staff = host.staff("Staff"), cheater = host.join("Cheater");
		cheat(cheater, 1);
		assertEquals(0, host.vl(cheater, CheckType.PACKET));
		assertEquals(0L, logged(cheater));
		// bugged staying false shows that the setback step was never reached.
		assertFalse(host.data(cheater).bugged);
		assertFalse(TestHost.alerted(staff, "invalidpitch"));
	}

	@Test
	void setbackToSafeLocationOutsideCreative() throws Exception {
		host = new TestHost("v1_16_R3");
		StandInPlayer survival = host.join("Survival"), creative = host.join("Creative");
		creative.setGameMode(GameMode.CREATIVE);
		for(StandInPlayer player : new StandInPlayer[] {survival, creative}) {
			// Each player is placed at y 64.5 and is still there after the flag, because the
			// teleport only runs on the next tick.
			host.send(player, TestHost.position(0.5, 64.5, 0.5, false));
			cheat(player, 1);
			assertEquals(64.5, player.getLocation().getY());
		}
		PlayerData data = host.data(survival);
		assertTrue(data.bugged);
		assertFalse(host.data(creative).bugged);
		Location safe = data.safeLocation;
		// After one tick the survival player stands on safeLocation, while the creative player was
		// never set back.
		host.server.tick();
		assertEquals(safe.toVector(), survival.getLocation().toVector());
		assertEquals(64.5, creative.getLocation().getY());
	}

	@Test
	void kicksAtMaxVlUnlessPunishCancelled() throws Exception {
		host = new TestHost("v1_8_R3");
		StandInPlayer cheater = host.join("Cheater");
		// From the assertions here, PACKET's max-vl is 20: at VL 19 the player is still online
		// after the delayed kick would have run.
		cheat(cheater, 19);
		host.server.tick(3);
		assertTrue(cheater.isOnline());
		cheat(cheater, 1);
		assertEquals(20, host.vl(cheater, CheckType.PACKET));
		host.server.tick(3);
		assertFalse(cheater.isOnline());
		// The reason is messages.kick-message after Chat.format.
		assertEquals("§cYou were kicked by Flex for cheating.", cheater.getKickReason());
		host.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(FlexPunishEvent e) {
				e.setCancelled(true);
			}
		}, host.flex);
		// This player joins after a listener that cancels FlexPunishEvent, so reaching VL 20
		// schedules no kick.
		StandInPlayer spared = host.join("Spared");
		cheat(spared, 20);
		host.server.tick(3);
		assertTrue(spared.isOnline());
	}
}
