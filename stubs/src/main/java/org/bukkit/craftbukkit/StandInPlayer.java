// Stand-in for CraftBukkit's player: what the server keeps of a player, plus public methods for what its client does (join, clientMove, interact...), firing the events a server fires.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.util.Vector;

public abstract class StandInPlayer extends StandInEntity.Living implements Player {
	private final String name;
	private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
	private final StandInInventory crafting = new StandInInventory(this, 5, "container.crafting");
	private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private final List<SentPluginMessage> pluginMessages = Collections.synchronizedList(new ArrayList<>());
	private final Set<String> channels = ConcurrentHashMap.newKeySet();
	private final Set<String> permissions = ConcurrentHashMap.newKeySet();
	private volatile boolean online, op, sprinting, allowFlight;
	private volatile float walkSpeed = 0.2f;
	private volatile GameMode gameMode = GameMode.SURVIVAL;
	private volatile InventoryView openView;
	private volatile ItemStack cursor;
	private volatile String kickReason;
	private volatile int teleports;

	protected StandInPlayer(StandInServer server, String name, UUID id) {
		super(server, EntityType.PLAYER, id, server.getDefaultWorld().getSpawnLocation());
		this.name = name;
	}

	// The ping of the revision's EntityPlayer (its public field "ping").
	public abstract int getPing();
	public abstract void setPing(int ping);

	public String getName() { return name; }
	public boolean isOnline() { return online; }

	// --- what the client does ---

	// Logs in: spawns at the world's spawn, goes online, fires PlayerJoinEvent and broadcasts its message.
	public void join() {
		if (online) throw new IllegalStateException(name + " is already online");
		// Always the world's spawn; a real server puts a returning player where they last were.
		location = getWorld().getSpawnLocation();
		online = true;
		dead = false;
		((StandInWorld) getWorld()).add(this);
		server.addOnline(this);
		// Only PlayerJoinEvent fires; a real server fires its login events first.
		PlayerJoinEvent e = new PlayerJoinEvent(this, ChatColor.YELLOW + name + " joined the game");
		server.getPluginManager().callEvent(e);
		if (e.getJoinMessage() != null && !e.getJoinMessage().isEmpty()) server.broadcastMessage(e.getJoinMessage());
	}

	// Leaves: closes any open window, fires PlayerQuitEvent, broadcasts its message and goes offline.
	public void quit() {
		if (!online) return;
		if (openView != null) closeInventory();
		PlayerQuitEvent e = new PlayerQuitEvent(this, ChatColor.YELLOW + name + " left the game");
		server.getPluginManager().callEvent(e);
		leaveVehicle();
		eject();
		online = false;
		server.removeOnline(this);
		((StandInWorld) getWorld()).remove(this);
		if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) server.broadcastMessage(e.getQuitMessage());
	}

	public void kickPlayer(String message) {
		if (!online) return;
		// No PlayerKickEvent fires, unlike Bukkit, so plugins cannot cancel or change the kick.
		kickReason = message;
		quit();
	}
	// Why the player was last kicked, or null.
	public String getKickReason() { return kickReason; }

	// A movement packet: sets the on-ground flag, then fires PlayerMoveEvent if the position or rotation changed;
	// the player ends at the event's "to" unless it was cancelled or a handler teleported them.
	public void clientMove(Location to, boolean onGround) {
		Location from = getLocation();
		Location dest = to.clone();
		if (dest.getWorld() == null) dest.setWorld(from.getWorld());
		this.onGround = onGround;
		if (onGround) fallDistance = 0;
		else if (dest.getY() < from.getY()) fallDistance += (float) (from.getY() - dest.getY());
		// Any change fires the event here; a real server skips moves below small distance and
		// rotation thresholds.
		if (from.getX() == dest.getX() && from.getY() == dest.getY() && from.getZ() == dest.getZ()
				&& from.getYaw() == dest.getYaw() && from.getPitch() == dest.getPitch()) return;
		int before = teleports;
		PlayerMoveEvent e = new PlayerMoveEvent(this, from, dest);
		server.getPluginManager().callEvent(e);
		if (teleports != before || !online) return;
		if (e.isCancelled()) {
			location = from;
			return;
		}
		if (e.getTo() != null) location = e.getTo().clone();
	}

	public boolean teleport(Location l) { return teleport(l, PlayerTeleportEvent.TeleportCause.PLUGIN); }
	public boolean teleport(Location l, PlayerTeleportEvent.TeleportCause cause) {
		if (!online || dead || !getPassengers().isEmpty()) return false;
		// Dismounting comes before the event, so a cancelled teleport still leaves the vehicle;
		// Bukkit dismounts only after the event.
		leaveVehicle();
		Location from = getLocation();
		PlayerTeleportEvent e = new PlayerTeleportEvent(this, from, l.clone(), cause);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled() || e.getTo() == null) return false;
		teleports++;
		moveTo(e.getTo());
		if (from.getWorld() != getWorld()) server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from.getWorld()));
		return true;
	}

	// A click with the item in hand (clickedBlock and face may be null for clicks in the air).
	public PlayerInteractEvent interact(Action action) { return interact(action, null, null); }
	public PlayerInteractEvent interact(Action action, Block clickedBlock, BlockFace face) {
		ItemStack hand = inventory.getItem(inventory.getHeldItemSlot());
		PlayerInteractEvent e = new PlayerInteractEvent(this, action, hand, clickedBlock, face);
		server.getPluginManager().callEvent(e);
		return e;
	}

	// Finishes eating or drinking the item in hand; unless cancelled one is used up.
	public boolean consumeItem() {
		ItemStack hand = inventory.getItem(inventory.getHeldItemSlot());
		if (hand == null) return false;
		PlayerItemConsumeEvent e = new PlayerItemConsumeEvent(this, hand);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) return false;
		if (gameMode != GameMode.CREATIVE) {
			if (hand.getAmount() <= 1) inventory.setItem(inventory.getHeldItemSlot(), null);
			else hand.setAmount(hand.getAmount() - 1);
		}
		return true;
	}

	// Releases the bow in hand with a force from 0 to 1; unless cancelled an arrow is spawned.
	public EntityShootBowEvent shootBow(float force) {
		Location eye = getLocation().add(0, 1.62, 0);
		StandInEntity arrow = StandInEntity.of(server, EntityType.ARROW, eye);
		arrow.setVelocity(eye.getDirection().multiply(force * 3));
		EntityShootBowEvent e = new EntityShootBowEvent(this, inventory.getItem(inventory.getHeldItemSlot()), arrow, force);
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) ((StandInWorld) getWorld()).add(e.getProjectile());
		return e;
	}

	// Regains health for a reason; unless cancelled the event's amount is added (up to the maximum).
	public boolean regainHealth(double amount, EntityRegainHealthEvent.RegainReason reason) {
		EntityRegainHealthEvent e = new EntityRegainHealthEvent(this, amount, reason);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) return false;
		health = Math.min(maxHealth, health + e.getAmount());
		return true;
	}

	// Places the block held in hand at "placed" against "against"; the block is set before the event
	// (as on a real server) and put back if the event is cancelled.
	public boolean placeBlock(Block placed, Block against) {
		ItemStack hand = inventory.getItem(inventory.getHeldItemSlot());
		if (hand == null || !hand.getType().isBlock()) throw new IllegalStateException(name + " holds no block");
		Material old = placed.getType();
		placed.setType(hand.getType());
		BlockPlaceEvent e = new BlockPlaceEvent(placed, against, hand, this);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) {
			placed.setType(old);
			return false;
		}
		if (gameMode != GameMode.CREATIVE) {
			if (hand.getAmount() <= 1) inventory.setItem(inventory.getHeldItemSlot(), null);
			else hand.setAmount(hand.getAmount() - 1);
		}
		return true;
	}

	// Clicks a raw slot of the open view (the player's own inventory view if none); unless cancelled,
	// the clicked item and the one on the cursor swap.
	public InventoryClickEvent clickInventory(int rawSlot) {
		InventoryView view = getOpenInventory();
		InventoryClickEvent e = new InventoryClickEvent(view, rawSlot);
		server.getPluginManager().callEvent(e);
		// Every click is a plain swap; in Bukkit the result depends on the click type and action.
		if (!e.isCancelled() && rawSlot >= 0) {
			ItemStack was = view.getItem(rawSlot);
			view.setItem(rawSlot, cursor);
			cursor = was;
		}
		return e;
	}

	// A plugin message from the client.
	public void sendClientPluginMessage(String channel, byte[] message) {
		server.getMessenger().dispatchIncomingMessage(this, channel, message);
	}

	// --- the server side ---

	@Override
	public void setVelocity(Vector v) {
		PlayerVelocityEvent e = new PlayerVelocityEvent(this, v.clone());
		server.getPluginManager().callEvent(e);
		if (!e.isCancelled()) velocity = e.getVelocity().clone();
	}

	public InventoryView openInventory(Inventory inv) {
		if (openView != null) closeInventory();
		StandInView view = new StandInView(inv, inventory, this, inv instanceof StandInInventory ? ((StandInInventory) inv).getTitle() : "Chest");
		InventoryOpenEvent e = new InventoryOpenEvent(view);
		server.getPluginManager().callEvent(e);
		if (e.isCancelled()) return null;
		openView = view;
		return view;
	}
	public InventoryView getOpenInventory() {
		InventoryView v = openView;
		return v != null ? v : new StandInView(crafting, inventory, this, server.isLegacy() ? "container.crafting" : "Crafting");
	}
	public void closeInventory() {
		InventoryView v = getOpenInventory();
		server.getPluginManager().callEvent(new InventoryCloseEvent(v));
		openView = null;
	}
	public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }
	public void setItemOnCursor(ItemStack item) { cursor = item; }

	public StandInPlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) {
		// No PlayerGameModeChangeEvent fires, unlike Bukkit, so the change cannot be cancelled.
		gameMode = mode;
		allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
	}

	public void sendMessage(String message) { if (online) messages.add(message); }
	public void sendMessage(String[] lines) { for (String m : lines) sendMessage(m); }
	// Every chat line the player was sent, in order.
	public List<String> getMessages() { return messages; }
	public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	/**
	 * Permission defaults are ignored; in Bukkit one defaulting to true is had by all, one
	 * defaulting to false not by ops.
	 */
	public boolean hasPermission(String perm) { return op || permissions.contains(perm); }
	// The permissions the player has (an op has all); tests add to and remove from this set.
	public Set<String> getPermissions() { return permissions; }

	public boolean isSprinting() { return sprinting; }
	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean flight) { allowFlight = flight; }
	public float getWalkSpeed() { return walkSpeed; }
	public void setWalkSpeed(float value) {
		if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is too " + (value < 0 ? "low" : "high"));
		walkSpeed = value;
	}

	// As CraftBukkit: checked against the messenger, then delivered only if the client listens on the channel.
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		StandardMessenger.validatePluginMessage(server.getMessenger(), source, channel, message);
		pluginMessages.add(new SentPluginMessage(channel, message.clone(), channels.contains(channel)));
	}
	// Every plugin message sent to this player; "delivered" tells whether the client listened on its channel.
	public List<SentPluginMessage> getSentPluginMessages() { return pluginMessages; }
	public void addChannel(String channel) { channels.add(channel); }
	public Set<String> getListeningPluginChannels() { return Collections.unmodifiableSet(channels); }

	@Override
	public void setHealth(double health) {
		super.setHealth(health);
		if (health > 0) dead = false;
	}

	@Override
	public String toString() { return "CraftPlayer{name=" + name + "}"; }

	public static final class SentPluginMessage {
		public final String channel;
		public final byte[] data;
		public final boolean delivered;

		SentPluginMessage(String channel, byte[] data, boolean delivered) { this.channel = channel; this.data = data; this.delivered = delivered; }
		@Override
		public String toString() { return channel + java.util.Arrays.toString(data) + (delivered ? "" : " (not delivered)"); }
	}

}
