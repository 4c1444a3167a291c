/*
 * Bukkit plugin entry point for a player-check plugin, keeping its shared state in statics that
 * other classes read: the instance, the PlayerData list, the version adapter nms, and prefix,
 * flag_message and min_tps. initializeFlex picks an NMStuff adapter from the server's package name
 * and starts three repeating tasks. Listeners, the flex command, three YAML files and the brand
 * and Forge plugin channels come next. An optional MySQL connection then backs insertLog, and
 * USING_MYSQL tells onDisable whether to close it.
 */
package me.franco.flex;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import me.franco.flex.a.PlayerData;
import me.franco.flex.b.BrandListener;
import me.franco.flex.b.FlexListener;
import me.franco.flex.b.PacketReader;
import me.franco.flex.b.PlayerListener;
import me.franco.flex.b.ForgeListener;
import me.franco.flex.c.NMStuff;
import me.franco.flex.c.NMStuffv1_10_R1;
import me.franco.flex.c.NMStuffv1_11_R1;
import me.franco.flex.c.NMStuffv1_12_R1;
import me.franco.flex.c.NMStuffv1_13_R1;
import me.franco.flex.c.NMStuffv1_14_R1;
import me.franco.flex.c.NMStuffv1_15_R1;
import me.franco.flex.c.NMStuffv1_16_R3;
import me.franco.flex.c.NMStuffv1_8_R1;
import me.franco.flex.c.NMStuffv1_8_R2;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.c.NMStuffv1_9_R1;
import me.franco.flex.c.NMStuffv1_9_R2;
import me.franco.flex.e.Chat;
import me.franco.flex.e.Log;
import me.franco.flex.e.Maths;
import me.franco.flex.e.TPSUtil;
import me.franco.flex.f.TickEvent;
import me.franco.flex.h.FlexCMD;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public class Flex extends JavaPlugin {
	private static Flex instance;
	private static ArrayList<PlayerData> datas;
	public static NMStuff nms;
	private File checksConfigFile;
	private FileConfiguration checksConfig;
	private File messagesConfigFile;
	private FileConfiguration messagesConfig;
	private File settingsConfigFile;
	private FileConfiguration settingsConfig;
	public static String prefix;
	public static String flag_message;
	public static double min_tps;
	private Connection connection;
	public static boolean USING_MYSQL = false;
	
	/**
	 * Order matters here: initializeFlex sets the static instance that other classes fetch through
	 * getInstance, and reloadConfig loads the three config files and reads prefix, flag_message and
	 * min_tps from them.
	 */
	public void onEnable() {
		initializeFlex();
		// initializeFlex disables the plugin and returns early on an unknown server version, so
		// setup must stop here rather than register listeners for a disabled plugin.
		if(!isEnabled()) return;
		registerListener();
		registerCommands();
		reloadConfig();
		// The packet reader needs ProtocolLib, so it is started only when that plugin is loaded.
		if(Bukkit.getPluginManager().getPlugin("ProtocolLib") != null) {
			PacketReader.startPacketReader();
		}
		// datas was just emptied by initializeFlex, so players already online have no PlayerData
		// and getPlayerData would return null for them; kicking them makes them join again.
		Bukkit.getOnlinePlayers().stream().forEach(player -> {
			player.kickPlayer("Restarting Server...");
		});
		
		Messenger messenger = Bukkit.getMessenger(); //Registrar os canais
		messenger.registerIncomingPluginChannel(this, "mc:brand", new BrandListener()); //Cliente brand check
		messenger.registerIncomingPluginChannel(this, "fml:hs", new ForgeListener()); //Forge Check
		messenger.registerOutgoingPluginChannel(this, "fml:hs");
		
		// A failed connect only prints the stack trace; the plugin keeps running with connection
		// still null and USING_MYSQL false.
		if(getSettingsConfig().getBoolean("database.enabled")) {
			Bukkit.getConsoleSender().sendMessage("§e[Flex] Trying to connect to MySql...");
			try {
				connection = DriverManager.getConnection("jdbc:mysql://" + getInstance().getSettingsConfig().getString("database.host") + ":" + getInstance().getSettingsConfig().getInt("database.port") + "/" + getInstance().getSettingsConfig().getString("database.database"), getInstance().getSettingsConfig().getString("database.user"), getInstance().getSettingsConfig().getString("database.password"));
				Bukkit.getConsoleSender().sendMessage("§a[Flex] Successfuly connected to MySql!");
				tryCreateTable();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			try {
				// USING_MYSQL becomes true only for a connection that actually opened, which is
				// what onDisable checks before calling close.
				if(!(connection == null) && !connection.isClosed()) {
					USING_MYSQL = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
	}
	public void onDisable() {
		if(USING_MYSQL) {
			try {
				connection.close();
			} catch(SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void tryCreateTable() {
		// IF NOT EXISTS lets this run on every start without error, so the success message below
		// prints even when the table already existed.
		String sql = "CREATE TABLE IF NOT EXISTS violations (uuid varchar(200), name varchar(64), message varchar(100), checkType varchar(25), date date, serverName varchar(32))";
		try {
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(sql);
			stmt.close();
			Bukkit.getConsoleSender().sendMessage("§e[Flex] Table 'violations' was created!");
		}catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The bundled default is copied only when the file is missing, so an admin's edits survive
	 * restarts and reloads.
	 */
	private void createChecksConfig() {
		checksConfigFile = new File(getDataFolder(), "checks.yml");
		if (!checksConfigFile.exists()) {
            checksConfigFile.getParentFile().mkdirs();
            saveResource("checks.yml", false);
         }
		
		checksConfig = new YamlConfiguration();
        try {
            checksConfig.load(checksConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Reloads Flex's own three files and what onEnable reads from them; Flex has no config.yml.
	 */
	@Override
	public void reloadConfig() {
		createChecksConfig();
		createMessagesConfig();
		createSettingsConfig();
		// These statics are read elsewhere, so each reload refreshes them from the newly loaded
		// messages.yml and settings.yml.
		prefix = Chat.format(getMessagesConfig().getString("messages.prefix"));
		flag_message = Chat.format(getMessagesConfig().getString("messages.flag-message"));
		min_tps = getSettingsConfig().getDouble("settings.min-tps");
	}
	
	public FileConfiguration getChecksConfig() {
		return checksConfig;
	}
	
	private void createMessagesConfig() {
		messagesConfigFile = new File(getDataFolder(), "messages.yml");
		if (!messagesConfigFile.exists()) {
            messagesConfigFile.getParentFile().mkdirs();
            saveResource("messages.yml", false);
         }
		
		messagesConfig = new YamlConfiguration();
        try {
            messagesConfig.load(messagesConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
	}
	
	private void createSettingsConfig() {
		settingsConfigFile = new File(getDataFolder(), "settings.yml");
		if (!settingsConfigFile.exists()) {
            settingsConfigFile.getParentFile().mkdirs();
            saveResource("settings.yml", false);
         }
		
		settingsConfig = new YamlConfiguration();
        try {
        	settingsConfig.load(settingsConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
	}
	
	public FileConfiguration getSettingsConfig() {
		return settingsConfig;
	}
	
	public FileConfiguration getMessagesConfig() {
		return messagesConfig;
	}
	
	public static Flex getInstance() {
		return instance;
	}
	
	public void registerListener() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new FlexListener(), this);
		pm.registerEvents(new PlayerListener(), this);
		pm.registerEvents(new ForgeListener(), this);
	}
	
	private void registerCommands() {
		this.getCommand("flex").setExecutor(new FlexCMD());
	}
	
	private void initializeFlex() {
		instance = this;
		datas = new ArrayList<>();
		// With a server package named org.bukkit.craftbukkit.v1_8_R3, swapping dots for commas and
		// splitting gives index 3 = "v1_8_R3", which the switch below matches.
		String version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		
		switch(version) {
		case "v1_8_R1":
			nms = new NMStuffv1_8_R1();
			getLogger().info("Server version detected: 1.8");
			break;
		case "v1_8_R2":
			nms = new NMStuffv1_8_R2();
			getLogger().info("Server version detected: 1.8.3");
			break;
		case "v1_8_R3":
			nms = new NMStuffv1_8_R3();
			getLogger().info("Server version detected: 1.8.8");
			break;
		case "v1_9_R1":
			nms = new NMStuffv1_9_R1();
			getLogger().info("Server version detected: 1.9");
			break;
		case "v1_9_R2":
			nms = new NMStuffv1_9_R2();
			getLogger().info("Server version detected: 1.9");
			break;
		case "v1_10_R1":
			nms = new NMStuffv1_10_R1();
			getLogger().info("Server version detected: 1.10");
			break;
		case "v1_11_R1":
			nms = new NMStuffv1_11_R1();
			getLogger().info("Server version detected: 1.11");
			break;
		case "v1_12_R1":
			nms = new NMStuffv1_12_R1();
			getLogger().info("Server version detected: 1.12");
			break;
		case "v1_13_R1":
			nms = new NMStuffv1_13_R1();
			getLogger().info("Server version detected: 1.13");
			break;
		case "v1_14_R1":
			nms = new NMStuffv1_14_R1();
			getLogger().info("Server version detected: 1.14");
			break;
		case "v1_15_R1":
			nms = new NMStuffv1_15_R1();
			getLogger().info("Server version detected: 1.15");
			break;
		case "v1_16_R3":
			nms = new NMStuffv1_16_R3();
			getLogger().info("Server version detected: 1.16.4");
			break;
		// Returning here skips all three scheduled tasks, and nms stays unset.
		default:
			getLogger().info("Your server version is not supported. (" + version + ")");
			getLogger().info("Contact the developer to support it asap!");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		
		// Runs TPSUtil every tick, starting after a 100-tick delay.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new TPSUtil(), 100L, 1L);
		
		// Fires one TickEvent per online player on every tick, after a 20-tick start delay, so
		// listeners get a per-player tick hook.
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				Bukkit.getOnlinePlayers().stream().forEach(player -> {
					Bukkit.getPluginManager().callEvent(new TickEvent(player));
				});
			}
		},20L,1L);
		
		// Clears the bugged flag once a player has gone more than 500 ms without a move. For
		// example, a lastMove set 600 ms ago gives time 600, so bugged goes false.
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				for(PlayerData pd : datas) {
					long time = Maths.abs(pd.getMoveData().lastMove - System.currentTimeMillis());
					if(pd.bugged) {
						if(time > 500L) {
							pd.bugged = false;
						}
					}
				}
			}
		},1L,1L);
	}
	
	public static ArrayList<PlayerData> getDatas() {
		return datas;
	}
	
	/**
	 * Linear scan that compares by reference, not equals; returns null for a player with no entry
	 * in datas.
	 */
	public PlayerData getPlayerData(Player player) {
		for(PlayerData pd : datas) {
			if(pd.getPlayer() == player) {
				return pd;
			}
		}
		return null;
	}
	
	public Connection getConnection() {
		return connection;
	}
	public void insertLog(Log log) {
		try {
			// With no open connection the log is dropped without any message.
			if(!(connection == null) && !connection.isClosed()) {
				// The date column is filled by the database's NOW(), not by a value from Log.
				String sql = "INSERT INTO `violations` (`uuid`, `name`, `message`, `checkType`, `date`, `serverName`) VALUES (?, ?, ?, ?, NOW(), ?);";
				PreparedStatement stm = connection.prepareStatement(sql);
				stm.setString(1, log.getUuid());
				stm.setString(2, log.getName());
				stm.setString(3, log.getMessage());
				stm.setString(4, log.getCheckType().toString());
				stm.setString(5, log.getServerName());
				stm.executeUpdate();
				stm.close();
			}
		}catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
