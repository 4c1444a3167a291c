package me.franco.flex;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.events.PacketContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.franco.flex.c.NMStuffv1_16_R3;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.f.PacketEvent;
import me.franco.flex.h.FlexCMD;

import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void startsOnBothRevisions() throws Exception {
		for(String rev : new String[] {"v1_8_R3", "v1_16_R3"}) {
			TestHost host = new TestHost(rev);
			for(String file : new String[] {"checks.yml", "messages.yml", "settings.yml"}) {
				assertTrue(new File("plugins/Flex/" + file).isFile(), rev + " " + file);
			}
			assertTrue(rev.equals("v1_8_R3") ? Flex.nms instanceof NMStuffv1_8_R3 : Flex.nms instanceof NMStuffv1_16_R3, rev);
			assertTrue(host.server.getPluginCommand("flex").getExecutor() instanceof FlexCMD, rev);
			List<PacketContainer> seen = new ArrayList<>();
			host.server.getPluginManager().registerEvents(new Listener() {
				@EventHandler
				public void on(PacketEvent e) {
					seen.add(e.getPacket());
				}
			}, host.flex);
			StandInPlayer player = host.join("Alex");
			PacketContainer swing = TestHost.swing();
			host.send(player, swing);
			assertEquals(1, seen.size(), rev);
			assertSame(swing, seen.get(0), rev);
			assertTrue(host.server.getErrors().isEmpty(), rev);
		}
	}
}
