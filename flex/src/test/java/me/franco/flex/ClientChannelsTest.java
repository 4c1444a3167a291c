/*
 * Runs on a 1.16 host and checks what Flex reads from client plugin channels: the brand string and
 * the Forge mod list from the fml:hs handshake. Each test ends by asserting that the server
 * recorded no errors.
 */
package me.franco.flex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientChannelsTest {

	private TestHost host;

	@BeforeEach
	void start() throws Exception {
		host = new TestHost("v1_16_R3");
	}

	@AfterEach
	void noErrors() {
		assertTrue(host.server.getErrors().isEmpty(), host.server.getErrors().toString());
	}

	/** A string as the client writes it: its length, then its UTF-8 bytes. */
	private static void string(ByteArrayOutputStream out, String s) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		// The length goes out as one byte, which matches the client's VarInt only for strings
		// shorter than 128 bytes.
		out.write(bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	@Test
	void brandIsStored() {
		StandInPlayer player = host.join("Alex");
		// Each pair is the brand sent and the value expected in clientBrand; "vanilla" is expected
		// back as "Vanilla".
		for(String[] brand : new String[][] {{"vanilla", "Vanilla"}, {"myclient", "myclient"}}) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			string(out, brand[0]);
			player.sendClientPluginMessage("mc:brand", out.toByteArray());
			assertEquals(brand[1], host.data(player).clientBrand);
		}
	}

	@Test
	void forgeHandshakeReadsModList() {
		StandInPlayer player = host.server.createPlayer("Forge");
		// The channel is added before join so that the server hello sent on join is delivered.
		player.addChannel("fml:hs");
		player.join();
		List<StandInPlayer.SentPluginMessage> sent = player.getSentPluginMessages();
		assertEquals(1, sent.size());
		assertEquals("fml:hs", sent.get(0).channel);
		assertEquals(0, sent.get(0).data[0]);
		assertTrue(sent.get(0).delivered);

		// The first byte 1 is not the mod list discriminator 2, so the message is ignored and mods
		// stays null.
		player.sendClientPluginMessage("fml:hs", new byte[] {1, 2});
		assertNull(host.data(player).mods);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Discriminator 2, a count of 2, then name and version strings in pairs, which are read
		// back into one map.
		out.write(2);
		out.write(2);
		string(out, "forge");
		string(out, "36.0.1");
		string(out, "jei");
		string(out, "7.6");
		player.sendClientPluginMessage("fml:hs", out.toByteArray());
		Map<String, String> mods = new HashMap<>();
		mods.put("forge", "36.0.1");
		mods.put("jei", "7.6");
		assertEquals(mods, host.data(player).mods);
	}
}
