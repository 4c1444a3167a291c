// Stand-in for CraftBukkit's console sender: keeps what it is sent and prints it without colours.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {
	private final Server server;
	private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

	StandInConsole(Server server) { this.server = server; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(ChatColor.stripColor(message));
	}
	public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
	public List<String> getMessages() { return messages; }
	public String getName() { return "CONSOLE"; }
	public boolean isOp() { return true; }
	public void setOp(boolean op) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
	public boolean hasPermission(String name) { return true; }
}
