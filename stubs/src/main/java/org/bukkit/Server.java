// Stand-in for the Bukkit API (org.bukkit.Server).
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getName();
	String getVersion();
	String getBukkitVersion();
	Logger getLogger();
	File getWorldContainer();
	Collection<? extends Player> getOnlinePlayers();
	Player getPlayer(String name);
	Player getPlayerExact(String name);
	List<World> getWorlds();
	World getWorld(String name);
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	Messenger getMessenger();
	ConsoleCommandSender getConsoleSender();
	PluginCommand getPluginCommand(String name);
	boolean dispatchCommand(CommandSender sender, String commandLine);
	int broadcastMessage(String message);
	Inventory createInventory(InventoryHolder owner, int size, String title);
}
