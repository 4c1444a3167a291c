// Stand-in for CraftBukkit's server: the shared implementation behind each revision's CraftServer; its folder should be the JVM's current folder, since Flex also writes "plugins/Flex/..." by relative path.
package org.bukkit.craftbukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;

public abstract class StandInServer implements Server {
	private final String revision, mcVersion;
	private final File folder;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final Thread primary = Thread.currentThread();
	private final AtomicInteger entityIds = new AtomicInteger();
	private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
	private final List<World> worlds = new CopyOnWriteArrayList<>();
	private final Map<String, Command> commands = new ConcurrentHashMap<>();
	private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
	private final StandInPluginManager pluginManager = new StandInPluginManager(this);
	private final StandInScheduler scheduler = new StandInScheduler(this);
	private final Messenger messenger = new StandardMessenger();
	private final StandInConsole console = new StandInConsole(this);

	protected StandInServer(String revision, String mcVersion, File folder) {
		this.revision = revision; this.mcVersion = mcVersion; this.folder = folder;
		worlds.add(newWorld("world"));
	}

	// Makes the server of a revision ("v1_8_R3" or "v1_16_R3") and makes it Bukkit's server, after shutting down the one before.
	public static StandInServer create(String revision, File folder) {
		StandInServer s;
		if (revision.equals("v1_8_R3")) s = new org.bukkit.craftbukkit.v1_8_R3.CraftServer(folder);
		else if (revision.equals("v1_16_R3")) s = new org.bukkit.craftbukkit.v1_16_R3.CraftServer(folder);
		else throw new IllegalArgumentException("No stand-in for revision " + revision);
		if (Bukkit.getServer() instanceof StandInServer) ((StandInServer) Bukkit.getServer()).shutdown();
		HandlerList.unregisterAll();
		Bukkit.setServer(s);
		return s;
	}

	protected abstract StandInWorld newWorld(String name);
	protected abstract StandInPlayer newPlayer(String name, UUID id);
	// The NMS entity of this revision standing for a (non-player) entity.
	protected abstract Object newHandle(StandInEntity entity);

	public String getRevision() { return revision; }
	public boolean isLegacy() { return revision.startsWith("v1_8"); }
	public boolean isPrimaryThread() { return Thread.currentThread() == primary; }
	int nextEntityId() { return entityIds.incrementAndGet(); }
	// What plugins threw from events, tasks, commands and enabling, as a real server would only log.
	public List<Throwable> getErrors() { return errors; }
	void error(String message, Throwable t) {
		errors.add(t);
		logger.log(Level.SEVERE, message, t);
	}

	public String getName() { return "CraftBukkit"; }
	/**
	 * A fixed string in place of CraftBukkit's build version; only the Minecraft version inside it
	 * varies.
	 */
	public String getVersion() { return "git-Spigot-stand-in (MC: " + mcVersion + ")"; }
	public String getBukkitVersion() { return mcVersion + "-R0.1-SNAPSHOT"; }
	public Logger getLogger() { return logger; }
	public File getWorldContainer() { return folder; }

	public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(online)); }
	public Player getPlayerExact(String name) {
		for (StandInPlayer p : online) if (p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) return found;
		String lower = name.toLowerCase();
		int delta = Integer.MAX_VALUE;
		for (StandInPlayer p : online) {
			if (p.getName().toLowerCase().startsWith(lower) && p.getName().length() - lower.length() < delta) {
				found = p;
				delta = p.getName().length() - lower.length();
			}
		}
		return found;
	}
	public Player getPlayer(UUID id) {
		for (StandInPlayer p : online) if (p.getUniqueId().equals(id)) return p;
		return null;
	}
	public List<World> getWorlds() { return new ArrayList<>(worlds); }
	public World getWorld(String name) {
		for (World w : worlds) if (w.getName().equals(name)) return w;
		return null;
	}
	public StandInWorld getDefaultWorld() { return (StandInWorld) worlds.get(0); }
	/**
	 * Makes an empty world by name straight away, with none of the world events CraftBukkit fires
	 * when it loads a world.
	 */
	public StandInWorld createWorld(String name) {
		StandInWorld w = newWorld(name);
		worlds.add(w);
		return w;
	}

	public StandInPluginManager getPluginManager() { return pluginManager; }
	public StandInScheduler getScheduler() { return scheduler; }
	public Messenger getMessenger() { return messenger; }
	public StandInConsole getConsoleSender() { return console; }

	// One server tick: due tasks, then the entities' potion effects.
	public void tick() {
		scheduler.tick();
		for (World w : worlds) for (org.bukkit.entity.Entity e : w.getEntities()) if (e instanceof StandInEntity.Living) ((StandInEntity.Living) e).tickEffects();
	}
	public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

	// Makes a player that is not online yet; join() brings it in.
	public StandInPlayer createPlayer(String name) {
		return newPlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}
	public StandInPlayer join(String name) {
		StandInPlayer p = createPlayer(name);
		p.join();
		return p;
	}
	void addOnline(StandInPlayer p) { online.add(p); }
	void removeOnline(StandInPlayer p) { online.remove(p); }

	void registerCommand(PluginCommand c, Plugin plugin) {
		commands.putIfAbsent(c.getName().toLowerCase(), c);
		commands.put(plugin.getName().toLowerCase() + ":" + c.getName().toLowerCase(), c);
		for (String a : c.getAliases()) commands.putIfAbsent(a.toLowerCase(), c);
	}
	void unregisterCommands(Plugin plugin) {
		commands.values().removeIf(c -> c instanceof PluginCommand && ((PluginCommand) c).getPlugin() == plugin);
	}
	public PluginCommand getPluginCommand(String name) {
		Command c = commands.get(name.toLowerCase());
		return c instanceof PluginCommand ? (PluginCommand) c : null;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		if (parts.length == 0) return false;
		Command c = commands.get(parts[0].toLowerCase());
		if (c == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[parts.length - 1];
		System.arraycopy(parts, 1, args, 0, args.length);
		try {
			c.execute(sender, parts[0], args);
		} catch (CommandException e) {
			error("Command exception: /" + commandLine, e);
			if (sender instanceof Player) sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
		return true;
	}

	public int broadcastMessage(String message) {
		// Sends to every online player, whereas CraftBukkit broadcasts only to players holding
		// bukkit.broadcast.user.
		for (StandInPlayer p : online) p.sendMessage(message);
		console.sendMessage(message);
		return online.size();
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		if (isLegacy() && title != null && title.length() > 32) throw new IllegalArgumentException("Title must be between 0 and 32 characters");
		return new StandInInventory(owner, size, title == null ? "Chest" : title);
	}

	// Kicks every player and disables every plugin.
	public void shutdown() {
		for (StandInPlayer p : online) p.kickPlayer("Server closed");
		pluginManager.disablePlugins();
	}

	@Override
	public String toString() { return getClass().getName() + "{" + getVersion() + "}"; }
}
