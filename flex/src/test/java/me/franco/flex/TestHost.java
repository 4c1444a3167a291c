/*
 * Builds a test server for a given revision. It clears the plugins folder, registers ProtocolLib,
 * loads Flex from target/classes, optionally writes settings.yml, enables every plugin and lays a
 * stone floor. Tests then join players through it, read Flex's PlayerData and violation levels,
 * and inject client packets made by the static factories. send passes each packet to ProtocolLib's
 * receiveClientPacket as if the player's client had sent it. The constructor's order matters:
 * settings are written after Flex is loaded and before any plugin is enabled.
 */
package me.franco.flex;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLib;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import me.franco.flex.a.PlayerData;
import me.franco.flex.d.CheckType;

import org.bukkit.Material;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The stand-in server with ProtocolLib and Flex (from target/classes) enabled, a stone floor at
 * y 63 under the spawn (0.5, 64, 0.5), and a client's packets.
 */
public class TestHost {

	public final StandInServer server;
	public final StandInWorld world;
	/**
	 * The loaded Flex instance, cast from loadPlugin's result, used for PlayerData lookups and, in
	 * MySqlLoggingTest, the database connection.
	 */
	public final Flex flex;

	public TestHost(String revision) throws Exception {
		// A null settingsYml skips the write, so Flex starts with whatever settings.yml it creates
		// itself.
		this(revision, null);
	}

	/** settingsYml, when given, is written to plugins/Flex/settings.yml before Flex is enabled. */
	public TestHost(String revision, String settingsYml) throws Exception {
		// Deleting plugins recursively first means no configuration or data left by an earlier
		// host in the same working directory carries over.
		delete(new File("plugins"));
		server = StandInServer.create(revision, new File("."));
		server.getPluginManager().addPlugin("ProtocolLib", new ProtocolLib());
		// At this point Flex is loaded but not yet enabled, so files placed in plugins/Flex now
		// are there when it enables.
		flex = (Flex) server.getPluginManager().loadPlugin(new File("target/classes"));
		if(settingsYml != null) {
			new File("plugins/Flex").mkdirs();
			Files.write(new File("plugins/Flex/settings.yml").toPath(), settingsYml.getBytes("UTF-8"));
		}
		// Every registered plugin, ProtocolLib included, is enabled only after settings.yml is in
		// place.
		for(Plugin plugin : server.getPluginManager().getPlugins()) {
			server.getPluginManager().enablePlugin(plugin);
		}
		world = server.getDefaultWorld();
		// A 61 by 61 stone layer at y 63 from -30 to 30 on x and z gives players standing at y 64
		// ground beneath them.
		world.fill(-30, 63, -30, 30, 63, 30, Material.STONE);
	}

	public StandInPlayer join(String name) {
		return server.join(name);
	}

	/** A player with flex.notify, who gets the alerts. */
	public StandInPlayer staff(String name) {
		StandInPlayer player = server.join(name);
		player.getPermissions().add("flex.notify");
		return player;
	}

	public PlayerData data(Player player) {
		return flex.getPlayerData(player);
	}

	public int vl(Player player, CheckType type) {
		// getOrDefault gives 0 for a check type with no entry, so a player who was never flagged
		// reads as 0.
		return data(player).vl.getOrDefault(type, 0);
	}

	/** Whether an alert for this module reached the player. */
	public static boolean alerted(StandInPlayer staff, String module) {
		// Matches the module name in parentheses in any message, whichever player it names.
		// MotionChecksTest's flagged also requires the player's name.
		return staff.getMessages().stream().anyMatch(m -> m.contains("(" + module + ")"));
	}

	public void send(Player player, PacketContainer packet) {
		ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet);
	}

	public static PacketContainer position(double x, double y, double z, boolean onGround) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Client.POSITION);
		// Doubles 0 to 2 are x, y and z, and boolean 0 is the onGround flag.
		packet.getDoubles().write(0, x).write(1, y).write(2, z);
		packet.getBooleans().write(0, onGround);
		return packet;
	}

	public static PacketContainer look(float yaw, float pitch) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Client.LOOK);
		// Float 0 is yaw and float 1 is pitch.
		packet.getFloat().write(0, yaw).write(1, pitch);
		return packet;
	}

	public static PacketContainer positionLook(double x, double y, double z, float yaw, float pitch, boolean onGround) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Client.POSITION_LOOK);
		packet.getDoubles().write(0, x).write(1, y).write(2, z);
		packet.getFloat().write(0, yaw).write(1, pitch);
		packet.getBooleans().write(0, onGround);
		return packet;
	}

	public static PacketContainer attack(Entity target) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
		// Integer 0 is the target's entity id, and the use action is set to ATTACK.
		packet.getIntegers().write(0, target.getEntityId());
		packet.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.ATTACK);
		return packet;
	}

	public static PacketContainer swing() {
		// An arm-swing packet, sent with no fields written.
		return new PacketContainer(PacketType.Play.Client.ARM_ANIMATION);
	}

	private static void delete(File file) throws IOException {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children go before their directory so that deleteIfExists meets an empty one, and a path
		// that does not exist is not an error.
		File[] children = file.listFiles();
		if(children != null) {
			for(File child : children) {
				delete(child);
			}
		}
		Files.deleteIfExists(file.toPath());
	}
}
