// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a command of plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) { super(name); this.owner = owner; }

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!owner.isEnabled()) throw new CommandException("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
		boolean ok;
		try {
			// No permission is tested first, unlike Bukkit, which returns true without running the
			// executor when the sender lacks the command's permission.
			ok = (executor != null ? executor : owner).onCommand(sender, this, label, args);
		} catch (Throwable t) {
			throw new CommandException("Unhandled exception executing command '" + label + "' in plugin " + owner.getName(), t);
		}
		if (!ok && !usageMessage.isEmpty()) for (String line : usageMessage.replace("<command>", label).split("\n")) sender.sendMessage(line);
		return ok;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
	public CommandExecutor getExecutor() { return executor; }
	public Plugin getPlugin() { return owner; }
}
