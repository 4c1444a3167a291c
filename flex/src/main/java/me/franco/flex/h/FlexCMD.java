/*
 * Handles the /flex command for players only, and dispatches on the number of arguments. Each
 * subcommand accepts either its own permission node or flex.*. Every path returns false, and
 * Bukkit treats false as a request to show the command's usage text. PlayerData from the plugin
 * instance carries per-player state such as the notify toggle and the player being inspected.
 */
package me.franco.flex.h;

import com.cryptomorin.xseries.XMaterial;

import java.sql.SQLException;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Item;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class FlexCMD implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			PlayerData data = Flex.getInstance().getPlayerData(p);
			
			// With no arguments the help is shown. The logs and clearlogs lines appear only while
			// the database connection is open, and an SQLException from isClosed is printed.
			if(args.length == 0) {
				if(p.hasPermission("flex.help") || p.hasPermission("flex.*")) {
					try {
						if(Flex.getInstance().getConnection() == null || Flex.getInstance().getConnection().isClosed()){
							p.sendMessage("§e§m----------------");
							p.sendMessage("");
							p.sendMessage("§6/flex notify");
							p.sendMessage("");
							p.sendMessage("§e§m----------------");
							return false;
						} else {
							p.sendMessage("§e§m----------------");
							p.sendMessage("");
							p.sendMessage("§6/flex notify");
							p.sendMessage("§6/flex logs <player>");
							p.sendMessage("§6/flex clearlogs <player>");
							p.sendMessage("");
							p.sendMessage("§e§m----------------");
							return false;
						}
					} catch (SQLException e) {
						e.printStackTrace();
						return false;
					}
				}
				// This is reached only when neither help permission is held.
				p.sendMessage(Flex.prefix + "§cYou dont have permissions");
				return false;
			}
			
			// In the one-argument branch, a matched subcommand without permission falls through
			// silently to the final return.
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("gui")){
					if(p.hasPermission("flex.gui") || p.hasPermission("flex.*")) {
						// This is a 27-slot, three-row inventory, and slot 13 is its centre.
						Inventory inv = Bukkit.createInventory(null, 27, "Flex");
						inv.setItem(13, new Item(XMaterial.BOOK).setName("&6Checks")
								.addLore(" ")
								.addLore("&7Click to manage")
								.addLore("&7the checks")
								.create());
						p.openInventory(inv);
						return false;
					}
				} else if(args[0].equals("notify")) {
					if(p.hasPermission("flex.notify") || p.hasPermission("flex.*")) {
						// The toggle lives on the sender's PlayerData, so it persists only as long
						// as that object does.
						data.notify = !data.notify;
						p.sendMessage(Flex.prefix + "§7Notifies were toggled §6" + data.notify);
						return false;
					}
				} else if(args[0].equalsIgnoreCase("check")) {
					if(p.hasPermission("flex.check") || p.hasPermission("flex.*")) {
						// A bare check only prints the usage; the real handling needs a player
						// name as the second argument.
						p.sendMessage(Flex.prefix + "§cUse /flex check <player>");
					}
				} else if(args[0].equalsIgnoreCase("reload")) {
					if(p.hasPermission("flex.reload") || p.hasPermission("flex.*")) {
						Flex.getInstance().reloadConfig();
						p.sendMessage(Flex.prefix + "§aPlugin files was successfuly reloaded!");
						return false;
					}
				} else {
					p.sendMessage(Flex.prefix + "§cThis command doesnt exists.");
				}
			} else if(args.length == 2) {
				// This command requires the check permission and otherwise returns without a
				// message.
				if(args[0].equalsIgnoreCase("check")) {
					if(!p.hasPermission("flex.check") && !p.hasPermission("flex.*")) return false;
					Player target = Bukkit.getPlayer(args[1]);
					PlayerData targetData = Flex.getInstance().getPlayerData(target);
					if(target == null){
						p.sendMessage(Flex.prefix + "§cThis player is not online.");
						return false;
					}
					
					// A 27-slot inventory titled with the target's name. Remembering the target
					// lets the GUI code know whose data is shown.
					Inventory inv = Bukkit.createInventory(null, 27, target.getName());
					// The four info items sit in slots 10, 12, 14 and 16, spaced along the middle
					// row.
					inv.setItem(10, new Item(XMaterial.NAME_TAG).setName("&6Client")
							.addLore("&7" + (targetData.clientBrand == null ? "Unknown" : targetData.clientBrand))
							.create());
					Item mods = new Item(XMaterial.CHEST).setName("&6Forge Mods");
					// When no mods are recorded, this shows None; otherwise each mod is listed
					// with its version.
					if(targetData.mods == null || targetData.mods.isEmpty()) mods.addLore("&7None");
					else targetData.mods.forEach((mod, version) -> mods.addLore("&7" + mod + " " + version));
					inv.setItem(12, mods.create());
					inv.setItem(14, new Item(XMaterial.CLOCK).setName("&6Ping")
							.addLore("&7" + targetData.getPing() + " ms")
							.create());
					Item vls = new Item(XMaterial.PAPER).setName("&6Violations");
					for(CheckType type : CheckType.values()) {
						// Every CheckType is listed, with a violation count of 0 when the target
						// has none recorded.
						vls.addLore("&7" + type.name().toLowerCase() + ": &c" + targetData.vl.getOrDefault(type, 0));
					}
					inv.setItem(16, vls.create());
					p.openInventory(inv);
					data.checking = targetData;
				} else if(args[0].equalsIgnoreCase("logs")){
					// Logs exist only in MySQL, so without it the command ends with no message.
					if(!Flex.USING_MYSQL)return false;
					if(p.hasPermission("flex.logs") || p.hasPermission("flex.*")){
						String playerName = args[1];
						Player target = Bukkit.getPlayer(playerName);
						if (target == null){
							data.sendMessage("&cThat player is not online.");
							return false;
						}
						PlayerData targetData = Flex.getInstance().getPlayerData(target);
						data.sendMessage("&e" + targetData.getPlayer().getName() + "&e's logs:");
						data.getPlayer().sendMessage("");
	                    // Each stored log entry is sent as a gray line using its toString form.
	                    targetData.getLogsFromMySql().stream().forEach(log -> data.sendMessage("&7" + log.toString()));
	                    return false;
					}
				} else if(args[0].equalsIgnoreCase("clearlogs")){
					if(!Flex.USING_MYSQL)return false;
					if(p.hasPermission("flex.clearlogs") || p.hasPermission("flex.*")){
						String playerName = args[1];
						Player target = Bukkit.getPlayer(playerName);
						if(target == null){
							data.sendMessage("&cThat player is not online.");
							return false;
						}
						PlayerData targetData = Flex.getInstance().getPlayerData(target);
						// The logs are cleared before the confirmation is sent.
						targetData.clearLogs();
						data.sendMessage("&aClearing logs for &e" + targetData.getPlayer().getName());
						return false;
					}
				} else {
					p.sendMessage(Flex.prefix + "§cThis command doesnt exists.");
				}
			}
			
			
			
		} else {sender.sendMessage(Flex.prefix + "§cThe console cannot do this.");}
		return false;
	}
	
	
	
}
