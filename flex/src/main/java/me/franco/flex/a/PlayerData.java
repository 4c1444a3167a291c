/*
 * Holds the per-player state that the checks read and write: movement and combat sub-objects,
 * timestamps, flags and a violation counter for each check type. Its query methods sample blocks
 * and entities around the player's current location, so each result reflects only the moment it is
 * called. Violation logs are stored in two places: lines appended to a per-player YAML file, and
 * rows in a `violations` SQL table reached through the plugin's shared connection.
 */
package me.franco.flex.a;

import com.cryptomorin.xseries.XPotion;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.franco.flex.Flex;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Chat;
import me.franco.flex.e.Log;
import me.franco.flex.e.Maths;
import me.franco.flex.e.PlayerUtil;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class PlayerData {

	private Player player;

	private MoveData moveData;
	private CombatData combatData;
	
	public PlayerData(Player player) {
		
		this.player = player;
		moveData = new MoveData(player);
		combatData = new CombatData(player);
		// Starts as the join location, so a fallback position exists before any movement has been
		// recorded.
		safeLocation = player.getLocation();
		// The slot the server restored at login; the client only sends a held-slot packet when it
		// switches.
		heldItemSlot = player.getInventory().getHeldItemSlot();
		
		vl = new HashMap<CheckType, Integer>();
		checking = null;
		
		// Seeds all ten check types with zero, so later increments can read a value without a null
		// check.
		vl.put(CheckType.AIMBOT, 0);
		vl.put(CheckType.MOTION, 0);
		vl.put(CheckType.TIMER, 0);
		vl.put(CheckType.PACKET, 0);
		vl.put(CheckType.SCAFFOLD, 0);
		vl.put(CheckType.KILLAURA, 0);
		vl.put(CheckType.VELOCITY, 0);
		vl.put(CheckType.FASTACTION, 0);
		vl.put(CheckType.CRITICALS, 0);
		vl.put(CheckType.AUTOCLICK, 0);
		
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public MoveData getMoveData() {
		return moveData;
	}
		
	public boolean isInVehicle() {
		// Counts as "in a vehicle" when a horse, boat or minecart is near, not only when the
		// player is actually mounted.
		if(PlayerUtil.isNearEntity(player, EntityType.HORSE) 
				|| PlayerUtil.isNearEntity(player, EntityType.BOAT) 
				|| PlayerUtil.isNearEntity(player, EntityType.MINECART)) 
		{
			return true;
		}
		return false;
	}
	
	// Returns the level of the potion
	public int getEffectLevel(XPotion effect) {
		// Maps the amplifier to a 1-based level capped at 3: amplifier 0 gives 1, 1 gives 2, and 2
		// or more (e.g. 4) gives 3. Returns -1 when the effect is not active.
		for(PotionEffect e : player.getActivePotionEffects()) {
			if(e.getType().equals(effect.parsePotionEffectType())) {
				if(e.getAmplifier() == 0) {
					return 1;
				}
				else if(e.getAmplifier() == 1) {
					return 2;
				}
				else {
					return 3;
				}
			}
		}
		return -1;
	}
	
	public boolean isInCreativeOrSpectator() {
		if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
			return true;
		}
		return false;
	}
	
	public boolean isOnGround() {
		
		// Edge samples run first, so standing on a block corner still counts as ground.
		if(isNearEdge()) {
			return true;
		}
		Location location = player.getLocation();
		// The loops step by 0.4 from -0.4 to 0.4, giving offsets -0.4, 0 and 0.4 on each axis:
		// nine points just over half a block below the feet.
		double expand = 0.4;
		for(double x = -expand; x <= expand; x += expand) {
            for(double z = -expand; z <= expand; z += expand) {
                if (location.clone().add(x, -0.5001, z).getBlock().getType().isSolid()) {
                    return true;
                }
            }
        }
        return false;
		
		
	}
	
	public boolean isNearEdge() {
		// Samples the four corners of a 0.6-wide square, 0.3 below the feet, to catch a block held
		// only under one corner.
		Location b1 = player.getLocation().clone().add(0.3D, -0.3D, -0.3D);
        Location b2 = player.getLocation().clone().add(-0.3D, -0.3D, -0.3D);
        Location b3 = player.getLocation().clone().add(0.3D, -0.3D, 0.3D);
        Location b4 = player.getLocation().clone().add(-0.3D, -0.3D, 0.3D);
        
        if(b1.getBlock().getType().isSolid() ||
        		b2.getBlock().getType().isSolid() ||
        			b3.getBlock().getType().isSolid() ||
        				b4.getBlock().getType().isSolid()) {
        	return true;
        }
        return false;
	}
	
	public boolean isAboveLiquidBlock() {
		return getBlockUnderPlayer().isLiquid();
	}
	
	public boolean isOnLiquidBlock() {
		if(getBlockPlayerIsIn().isLiquid() || isAboveLiquidBlock()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the block the player is inside
	 * @return block the player is in
	 */
	public Block getBlockPlayerIsIn() {
		return getPlayer().getLocation().getBlock();
	}
	
	/**
	 * Gets block on top of the player's head
	 *
	 * @return top block
	 */
	public Block getBlockAbovePlayer() {
		return getBlockOnFace(BlockFace.UP);
	}
	
	public boolean isUnderBlock() {
		// Any non-air block counts, including non-solid ones such as torches or signs.
		if(getBlockAbovePlayer().getType() != Material.AIR) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets block below player's feet
	 *
	 * @return bottom block
	 */
	private Block getBlockUnderPlayer() {
		return getBlockOnFace(BlockFace.DOWN);
	}
	
	/**
	 * Gets the block on one of six sides of the player
	 *
	 * @param face - top/bottom/n/s/w/e
	 * @return modified block
	 */
	private Block getBlockOnFace(BlockFace face) {
		return player.getLocation().getBlock().getRelative(face);
	}
	
	public boolean isNearBoat() {
		// Scans every entity in the world. A squared distance under 2.5 means within about 1.58
		// blocks.
		for(Entity ent : player.getWorld().getEntities()) {
			if(ent instanceof Boat) {
				if(player.getLocation().distanceSquared(ent.getLocation()) < 2.5D) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isOnClimbable() {
		if(getBlockPlayerIsIn().getType().equals(Material.LADDER) 
				|| getBlockPlayerIsIn().getType().equals(Material.VINE)) 
		{
			return true;
		}
		return false;
	}
	
	public int getPing() {
		return Flex.nms.getPing(player);
	}
	
	public CombatData getCombatData() {
		return combatData;
	}
	
	public List<Block> getNearbyBlocks(int radius) {
		Location location = player.getLocation();
	    List<Block> blocks = new ArrayList<Block>();
	    // Returns a cube of (2r+1)^3 blocks around the player's block; radius 1 gives 27 blocks,
	    // radius 0 only the player's own block.
	    for(int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++){
	    	for(int y = location.getBlockY() - radius; y <= location.getBlockY() + radius; y++){
	    		for(int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z ++){
	    			blocks.add(location.getWorld().getBlockAt(x, y, z));
	    		}
	    	}
	    }
		return blocks;
	}
	
	public boolean isAroundCarpets() {
		for(Block block : getNearbyBlocks(1)) {
			// Substring match on the lowercased material name, so every material whose name
			// contains "carpet" qualifies.
			if(block.getType().name().toLowerCase().contains("carpet")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isAroundStairs() {
		for(Block block : getNearbyBlocks(1)) {
			if(block.getType().name().toLowerCase().contains("stairs")) {
				return true;
			}
		}
		return false;
	}
	
	public void kick(String reason) {
		// Defers the kick to the next tick on the main server thread, so callers on other threads
		// can use it.
		Bukkit.getScheduler().runTask(Flex.getInstance(), () -> {
			player.kickPlayer(reason);
		});
	}
	
	public boolean isChecking() {
		if(checking != null) {
			return true;
		}
		return false;
	}
	
	public boolean isAroundFences() {
		for(Block block : getNearbyBlocks(1)) {
			// "fence" also matches names such as fence gates.
			if(block.getType().name().toLowerCase().contains("fence")) {
				return true;
			}
		}
		return false;
	}
	
	public void sendMessage(String txt) {
		player.sendMessage(Flex.prefix + Chat.format(txt));
	}
	
	public boolean logToFile(String log) {
		// The file is keyed by UUID. It is never created here, so a player without a file gets
		// false and nothing is logged.
		File dataFile = new File("plugins/Flex/datas/" + player.getUniqueId().toString() + ".yml");
		if(!dataFile.exists()) return false;
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
		// Loads the existing list, appends one entry and saves the whole file again on every call.
		List<String> logs = config.getStringList("violations");
		logs.add(log);
		config.set("violations", logs);
		try {
			config.save(dataFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean isBuilding() {
		// True when lastBlock lies within 1000 ms of now in either direction; the soul-sand test
		// below uses the same pattern with 500 ms.
		long diff = lastBlock - System.currentTimeMillis();
		if(Maths.abs(diff) < 1000L) {
			return true;
		}
		return false;
	}
	
	public boolean isOnSoulSand() {
		long diff = moveData.lastInSoulSand - System.currentTimeMillis();
		if(Maths.abs(diff) < 500L) {
			return true;
		}
		return false;
	}
	
	public ArrayList<Log> getLogsFromMySql() {
		ArrayList<Log> lista = new ArrayList<>();		
		try {
			// With no open connection the empty list is returned and no query runs.
			if(Flex.getInstance().getConnection() != null &&
					!Flex.getInstance().getConnection().isClosed()) {
				String sql = "SELECT * FROM `violations` WHERE uuid = ?";
				PreparedStatement stm = Flex.getInstance().getConnection().prepareStatement(sql);
				stm.setString(1, player.getUniqueId().toString());
				ResultSet rs = stm.executeQuery();
				while(rs.next()) {
					String message = rs.getString("message");
					String checkType = rs.getString("checkType");
					// The checkType column must hold a CheckType constant name, since valueOf is
					// applied to it. The date keeps only the SQL date part.
					String date = rs.getDate("date").toString();
					String serverName = rs.getString("serverName");
					lista.add(new Log(player.getUniqueId().toString(), player.getName(), message, CheckType.valueOf(checkType), date, serverName));
				}
				stm.close();
				return lista;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return lista;
	}
	
	public int getAmountOfVl(CheckType checkType) {
		int amount = 0;
		try {
			String sql = "SELECT * FROM `violations` WHERE uuid = ? AND checkType = ?";
			PreparedStatement stm = Flex.getInstance().getConnection().prepareStatement(sql);
			stm.setString(1, player.getUniqueId().toString());
			stm.setString(2, checkType.toString());
			ResultSet rs = stm.executeQuery();
			// Counts matching rows one by one on the client side; if an SQLException is raised,
			// the count reached so far is returned.
			while(rs.next()) {
				amount++;
			}
			stm.close();
			return amount;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return amount;
	}
	
	public void clearLogs() {
		try {
			// Removes every stored violation row for this player's UUID, for all check types.
			String sql = "DELETE FROM violations where uuid = ?";
			PreparedStatement stm = Flex.getInstance().getConnection().prepareStatement(sql);
			stm.setString(1, player.getUniqueId().toString());
			stm.executeUpdate();
			stm.close();
		} catch(SQLException ex){
			ex.printStackTrace();
		}
	}

	// Utilities
	public long lastLevitation, lastVelocityTime, startEating,
		lastHealthRegain, lastAlert, lastBlock, joinTime, lastTeleport, lastCriticalMove, lastFlying, allowance,
		lastFly, lastPacket, inventoryOpenTime;
	public double lastAverage;
	/**
	 * notify starts true; the other flags start false.
	 */
	public boolean notify = true, isInInventory, sent;
	public Location safeLocation;
	public Vector lastVelocity;
	public int ticks;
	public boolean bugged = false;
	public String clientBrand;
	public Map<String,String> mods;
	public int heldItemSlot;
	
	/**
	 * Violation level per check type, seeded to zero in the constructor.
	 */
	public HashMap<CheckType,Integer> vl;
	/**
	 * Another player's data linked to this one; isChecking reports true whenever it is non-null.
	 */
	public PlayerData checking;

}
