// Stand-in for the Bukkit API (org.bukkit.entity.Player).
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, CommandSender {
	boolean isOnline();
	void kickPlayer(String message);
	boolean performCommand(String command);
	boolean isSprinting();
	void setSprinting(boolean sprinting);
	boolean getAllowFlight();
	void setAllowFlight(boolean flight);
	float getWalkSpeed();
	void setWalkSpeed(float value);
	void sendPluginMessage(Plugin source, String channel, byte[] message);
	Set<String> getListeningPluginChannels();
}
