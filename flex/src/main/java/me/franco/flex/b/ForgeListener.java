package me.franco.flex.b;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Forge check: starts the Forge handshake on fml:hs and reads the client's mod list into
 * PlayerData.mods.
 */
public class ForgeListener implements Listener, PluginMessageListener {

	// Handshake discriminators: the server hello opens it, the client answers with its mod list.
	private static final byte SERVER_HELLO = 0;
	private static final byte MOD_LIST = 2;

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// Server hello: protocol version 2, then the dimension as an int.
		event.getPlayer().sendPluginMessage(Flex.getInstance(), "fml:hs", new byte[] {SERVER_HELLO, 2, 0, 0, 0, 0});
	}

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] msg) {
		PlayerData data = Flex.getInstance().getPlayerData(player);
		// Only mod-list messages from tracked players are parsed; empty payloads and other
		// discriminators are ignored.
		if(data == null || msg.length == 0 || msg[0] != MOD_LIST) return;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg, 1, msg.length - 1));
			int count = readVarInt(in);
			HashMap<String, String> mods = new HashMap<>();
			for(int i = 0; i < count; i++) {
				// Arguments evaluate left to right, so the first string read is the key; a
				// repeated key keeps only the last pair.
				mods.put(readString(in), readString(in));
			}
			// Assigned only after the whole list parses, so a truncated message throws and leaves
			// the previous mods in place.
			data.mods = mods;
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		// Reads at most five bytes, low seven bits first; bytes 0xAC 0x02 give 44 + 256 = 300.
		for(int shift = 0; shift < 35; shift += 7) {
			byte b = in.readByte();
			value |= (b & 0x7F) << shift;
			if((b & 0x80) == 0) return value;
		}
		throw new IOException("VarInt too long");
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] bytes = new byte[readVarInt(in)];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
