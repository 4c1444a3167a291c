/*
 * Covers three start-up cases. On v1_8_R3 and on v1_16_R3 in turn, Flex must write its three yml
 * files, pick the matching NMStuff class and bind the flex command to FlexCMD. On each of these it
 * must also hand a received arm-swing packet to Bukkit listeners as a single PacketEvent carrying
 * that same container. On v1_17_R1, an unlisted revision, enabling must leave Flex disabled with
 * no logged error. Last, a player who moves, attacks, shoots and quits must become collectable
 * once the server has ticked past pending work.
 */
package me.franco.flex;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.events.PacketContainer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.franco.flex.c.NMStuffv1_16_R3;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.f.PacketEvent;
import me.franco.flex.h.FlexCMD;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void startsOnBothRevisions() throws Exception {
		// Each round builds a new TestHost, which clears plugins first, so the file checks see
		// only what this revision's start wrote.
		for(String rev : new String[] {"v1_8_R3", "v1_16_R3"}) {
			TestHost host = new TestHost(rev);
			for(String file : new String[] {"checks.yml", "messages.yml", "settings.yml"}) {
				assertTrue(new File("plugins/Flex/" + file).isFile(), rev + " " + file);
			}
			assertTrue(rev.equals("v1_8_R3") ? Flex.nms instanceof NMStuffv1_8_R3 : Flex.nms instanceof NMStuffv1_16_R3, rev);
			assertTrue(host.server.getPluginCommand("flex").getExecutor() instanceof FlexCMD, rev);
			List<PacketContainer> seen = new ArrayList<>();
			// The anonymous listener is registered under host.flex and adds each event's packet to
			// the local list seen.
			host.server.getPluginManager().registerEvents(new Listener() {
				@EventHandler
				public void on(PacketEvent e) {
					seen.add(e.getPacket());
				}
			}, host.flex);
			StandInPlayer player = host.join("Alex");
			PacketContainer swing = TestHost.swing();
			host.send(player, swing);
			// A single event for a single packet, and assertSame shows the event carries the very
			// container that was sent.
			assertEquals(1, seen.size(), rev);
			assertSame(swing, seen.get(0), rev);
			assertTrue(host.server.getErrors().isEmpty(), rev);
		}
	}

	@Test
	void anUnlistedRevisionDisablesFlexCleanly() throws Exception {
		// A v1_8_R3 host is started and shut down first. The v1_17_R1 CraftServer is then built
		// directly rather than through TestHost, so ProtocolLib is not added and plugins is not
		// cleared.
		new TestHost("v1_8_R3").server.shutdown();
		StandInServer server = new org.bukkit.craftbukkit.v1_17_R1.CraftServer(new File("."));
		// The static Bukkit accessor is pointed at the new server before Flex is loaded and
		// enabled.
		Bukkit.setServer(server);
		Plugin flex = server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(flex);
		assertFalse(flex.isEnabled());
		assertEquals("[]", server.getErrors().toString());
	}

	@Test
	void aPlayerWhoQuitsIsLetGo() throws Exception {
		TestHost host = new TestHost("v1_8_R3");
		WeakReference<StandInPlayer> gone = playAndQuit(host);
		// the 2 s hitTicks reset of the last hit holds the player till it runs
		host.server.tick(41);
		// Up to 50 rounds of System.gc with a 20 ms pause, about one second in all, since one gc
		// call need not clear a weak reference.
		for(int i = 0; i < 50 && gone.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(gone.get());
		assertTrue(host.server.getErrors().isEmpty());
	}

	/**
	 * Kept in its own method so no local in the test's frame still holds the player once it
	 * returns.
	 */
	private static WeakReference<StandInPlayer> playAndQuit(TestHost host) {
		StandInPlayer player = host.join("Gone");
		// Eight position-and-look packets 0.6 apart along z, each at pitch 95 with yaw rising by
		// 7, give the checks per-player state before the quit.
		for(int i = 1; i <= 8; i++) host.send(player, TestHost.positionLook(0.5, 64, 0.5 + i * 0.6, i * 7, 95, true));
		// The villager is spawned at 8.5, 64, 0.5, just past the last position at z 5.3.
		host.send(player, TestHost.attack(host.world.spawnEntity(new Location(host.world, 8.5, 64, 0.5), EntityType.VILLAGER)));
		player.shootBow(1f);
		player.shootBow(1f);
		player.quit();
		return new WeakReference<>(player);
	}
}
