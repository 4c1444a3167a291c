/*
 * Reads the client brand from plugin messages and stores a short label on the player's data,
 * mapping three known brands to display names and keeping any other brand string unchanged. It
 * also offers a helper that registers a plugin channel on a player through reflection.
 */
package me.franco.flex.b;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class BrandListener implements PluginMessageListener {

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] msg) {
		
		PlayerData data = Flex.getInstance().getPlayerData(player);
		
		try {
			// Skip the leading length byte of the brand string
			String brand = new String(msg, "UTF-8").substring(1);
			
			if(brand.equals("vanilla")) {
				data.clientBrand = "Vanilla";
			}
			else if(brand.equals("fml,forge")) {
				data.clientBrand = "Forge";
			}
			else if(brand.startsWith("lunarclient")) {
				data.clientBrand = "LunarClient";
			} else {
				data.clientBrand = brand;
			}
			
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
	}
	
	public static void addChannel(Player player, String channel) {
		try {
			// Looks up addChannel(String) on the player's runtime class at call time; any
			// reflection failure is printed and the channel is not added.
			player.getClass().getMethod("addChannel", String.class).invoke(player, channel);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
	}

}
