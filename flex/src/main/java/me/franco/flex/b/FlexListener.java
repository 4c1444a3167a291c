/*
 * Keeps a per-player PlayerData record up to date from Bukkit events and raw client packets, and
 * runs a chest-menu editor for check buffer values. onLogin adds the record and creates a YAML
 * file named by the player's UUID. onQuit cancels the record's cpsReset task and drops the record,
 * and the handlers in between write timestamps and counters onto it. onPacket turns client packets
 * into MoveEvent, RotateEvent and AttackEvent through the plugin manager, and this same listener
 * receives MoveEvent in onServerMove and AttackEvent in onAttack. onClick drives a chain of
 * inventories told apart only by their titles: "Flex", then "Checks", then a category, then a
 * check, then a buffer editor that changes values in getChecksConfig().
 */
package me.franco.flex.b;

import com.comphenix.protocol.PacketType;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XPotion;

import java.io.File;
import java.io.IOException;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.c.NMStuffv1_8_R1;
import me.franco.flex.c.NMStuffv1_8_R2;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.e.Item;
import me.franco.flex.e.Maths;
import me.franco.flex.f.AttackEvent;
import me.franco.flex.f.MoveEvent;
import me.franco.flex.f.PacketEvent;
import me.franco.flex.f.RotateEvent;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FlexListener implements Listener {
	
	/**
	 * Runs on each join in four steps. It makes sure the player has a PlayerData in the shared
	 * list, makes sure plugins/Flex/datas/<uuid>.yml exists, registers two channel names with
	 * BrandListener, and stamps joinTime. The stamp comes last and uses a fresh lookup, so it
	 * lands on a record that already exists, whether it was found or just added.
	 */
	@EventHandler
	public void onLogin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// A record is added only when the lookup finds none, so a second join event for the same
		// player keeps the existing record and adds no duplicate to getDatas().
		if(Flex.getInstance().getPlayerData(player) == null) {
			// Adds to the list returned by Flex.getDatas(), the same list that onQuit removes
			// from.
			Flex.getDatas().add(new PlayerData(player));
		}
        /* Player Data */
		File directory = new File("plugins/Flex/datas");
		// mkdirs also creates any missing parent folders, so plugins/Flex is made here too if it
		// is absent.
		if(!directory.exists()) {
			directory.mkdirs();
		}
        
		// The file name is the UUID rather than the player name, so a player who renames keeps the
		// same file. The name stored inside is written only when the file is first created.
		File file = new File("plugins/Flex/datas/" + player.getUniqueId().toString() + ".yml");
		// Only a brand-new file gets the initial contents. An existing file, with whatever
		// violations it holds, is not loaded or rewritten here.
		if(!file.exists()) {
			try {
				// If creation throws, the stack trace is printed and the code still goes on to the
				// load and save below rather than returning.
				file.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
			}
			// Loading the newly created empty file gives an empty configuration. The name and an
			// empty violations section are added to it, then it is written back with save.
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			data.set("name", player.getName());
			// createSection puts an empty violations map into the file, so the key is present from
			// the first save on.
			data.createSection("violations");
			try {
				data.save(file);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
        // Registers the two plugin-message channel names for this player through BrandListener.
        // FML|HS is the name of the Forge handshake channel.
        BrandListener.addChannel(player, "MC|BRAND");
        BrandListener.addChannel(player, "FML|HS");
	    // Looked up again rather than kept from above, because the record may only have been added
	    // a moment ago.
	    PlayerData data = Flex.getInstance().getPlayerData(player);
	    data.joinTime = System.currentTimeMillis();
	}
	
	/**
	 * If the player has a record, its CombatData cpsReset task is cancelled before the record
	 * leaves the shared list, since nothing in this class can reach the task once the record is
	 * gone. A player with no record is ignored.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		if(Flex.getInstance().getPlayerData(player) != null) {
			Flex.getInstance().getPlayerData(player).getCombatData().cpsReset.cancel();
			Flex.getDatas().remove(Flex.getInstance().getPlayerData(player));
		}
	}
	
	/**
	 * Runs for each Bukkit move event. Most counters here follow one rule: they go up by one on
	 * each move that meets a condition and drop to 0 on the first move that does not, so a value
	 * of n means the last n moves all met it. Timestamps are System.currentTimeMillis() values
	 * stamped on the moves that qualify.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
	    PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
	    
        // distanceSquared above 0.01 means a move of more than 0.1 blocks, and the second test
        // rules out moves that went down. For example, a flat step of 0.2 blocks gives 0.04, which
        // is above 0.01, and updates lastMove. A 0.5-block drop from y=64 to y=63.5 fails the Y
        // test and leaves lastMove as it was.
        if (event.getFrom().distanceSquared(event.getTo()) > 0.01 && !(event.getFrom().getY() > event.getTo().getY())) {
            data.getMoveData().lastMove = System.currentTimeMillis();
        }
        
        // The block one below the position the move started from, not where it ended.
        Block below = data.getPlayer().getWorld().getBlockAt(event.getFrom().clone().subtract(0, 1, 0));
        
        // airTicks follows PlayerData.isOnGround(). nsAirTicks below follows Bukkit's
        // Player.isOnGround(), which comes from what the client reports. The two counters can
        // therefore differ on the same move.
        if(!data.isOnGround()) {
            data.getMoveData().airTicks++;
        } else {
            data.getMoveData().airTicks = 0;
        }
        
        
        // safeLocation is refreshed only when both ground states say grounded and the block under
        // the start of the move is solid. Otherwise the previous safeLocation stays. The value
        // stored is the player's current location, not event.getTo().
        if (data.isOnGround() && data.getPlayer().isOnGround() && below.getType().isSolid()) {
            data.safeLocation = data.getPlayer().getLocation();
        }
        
        // This pair depends only on the destination Y passed to Maths.isMathematicallyOnGround.
        // Each branch zeroes one counter and raises the other, so after any move at most one of
        // offGroundTicks and groundTicks is non-zero.
        if(!Maths.isMathematicallyOnGround(event.getTo().getY())) {
           data.getMoveData().offGroundTicks++;
            data.getMoveData().groundTicks = 0;
        } else {
           data.getMoveData().offGroundTicks = 0;
            data.getMoveData().groundTicks++;
        }

        // The levitation test is skipped when Flex.nms is one of the three 1.8 handler classes,
        // because the levitation effect does not exist on 1.8. On any other version, an effect
        // level other than -1 stamps lastLevitation.
        if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3) && data.getEffectLevel(XPotion.LEVITATION) != -1) {
            data.lastLevitation = System.currentTimeMillis();
        }
        
        if (!data.getPlayer().isOnGround()) {
        	// Same counting rule as airTicks, but driven by the Bukkit flag reported by the
        	// client.
        	data.getMoveData().nsAirTicks++;
        } else {
        	data.getMoveData().nsAirTicks = 0;
        }
        
        // Uses the block under the start position, the same one as the safeLocation test. Only
        // plain ICE matches, so other ice materials do not stamp lastInIce.
        if(below.getType().equals(XMaterial.ICE.parseMaterial())) {
        	data.getMoveData().lastInIce = System.currentTimeMillis();
        }
        
        if(data.getPlayer().isSprinting()) {
        	// Counts consecutive moves made while sprinting; any move without sprint resets it to
        	// 0.
        	data.getMoveData().sprintTicks++;
        } else {
        	data.getMoveData().sprintTicks = 0;
        }
        
        if(data.isOnClimbable()) {
        	// Counts consecutive moves for which PlayerData.isOnClimbable() is true, and resets on
        	// the first move for which it is false.
        	data.getMoveData().climbingTicks++;
        } else {
        	data.getMoveData().climbingTicks = 0;
        }
        
        // Tests the block two above the feet at the current location, which is the block just
        // above the head. Any solid block there stamps lastMoveUnderBlock.
        if ((data.getPlayer().getLocation().clone().add(0, 2, 0)).getBlock().getType().isSolid()) {
            data.getMoveData().lastMoveUnderBlock = System.currentTimeMillis();
        }
        
        // Looks half a block below the current feet position. For example, feet at y=64.875 on
        // soul sand give 64.375, which is still inside block 64, the soul sand itself.
        if ((data.getPlayer().getLocation().clone().subtract(0, 0.5, 0)).getBlock().getType().equals(XMaterial.SOUL_SAND.parseMaterial())) {
        	data.getMoveData().lastInSoulSand = System.currentTimeMillis();
        }

        // While bugged is set, each move by a player who is in neither creative nor spectator is
        // undone by a teleport back to the from location. This check runs after all the counters
        // above, so they have already counted the move being undone. The teleport fires
        // PlayerTeleportEvent, which onTeleport stamps as lastTeleport.
        if (data.bugged && !data.isInCreativeOrSpectator()) {
            data.getPlayer().teleport(event.getFrom());
        }
	}
	
	/**
	 * Receives the plugin's PacketEvent and raises typed Bukkit events from it. A
	 * position-and-look packet gives both a MoveEvent and a RotateEvent, a position packet gives
	 * only a MoveEvent, and a look packet gives both, with MoveEvent.PacketType.LOOK marking that
	 * no position was sent. callEvent runs the listeners on the calling thread before it returns,
	 * so onServerMove and onAttack have run before the next type test here.
	 */
	@EventHandler
	public void onPacket(PacketEvent event) {
		
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		
		// Unlike most handlers here, this one returns early when the player has no record. In that
		// case the packet raises no events and updates no fields.
		if(data == null) {
			return;
		}
		
		// A packet has only one type, so for a given packet at most one of these tests matches.
		if (event.getPacket().getType().equals(PacketType.Play.Client.POSITION_LOOK)) {
			MoveEvent moveEvent = new MoveEvent(event.getPlayer(), event.getPacket(), MoveEvent.PacketType.POSITION_LOOK);
			Bukkit.getPluginManager().callEvent(moveEvent);
			RotateEvent rotateEvent = new RotateEvent(data.getPlayer(), event.getPacket());
			Bukkit.getPluginManager().callEvent(rotateEvent);
		}
		
		if (event.getPacket().getType().equals(PacketType.Play.Client.POSITION)) {
			MoveEvent moveEvent = new MoveEvent(event.getPlayer(), event.getPacket(), MoveEvent.PacketType.POSITION);
			Bukkit.getPluginManager().callEvent(moveEvent);
		}
		
		if (event.getPacket().getType().equals(PacketType.Play.Client.LOOK)) {
			MoveEvent moveEvent = new MoveEvent(event.getPlayer(), event.getPacket(), MoveEvent.PacketType.LOOK);
			Bukkit.getPluginManager().callEvent(moveEvent);
			RotateEvent rotateEvent = new RotateEvent(data.getPlayer(), event.getPacket());
			Bukkit.getPluginManager().callEvent(rotateEvent);
		}
		
		// Every USE_ENTITY packet raises an AttackEvent here, whatever action the packet carries.
		if (event.getPacket().getType().equals(PacketType.Play.Client.USE_ENTITY)) {
			AttackEvent attackEvent = new AttackEvent(event.getPlayer(), event.getPacket());
			Bukkit.getPluginManager().callEvent(attackEvent);
		}
		
		if (event.getPacket().getType().equals(PacketType.Play.Client.ARM_ANIMATION)) {
			// Keeps only the time of the most recent arm swing; no count of swings is kept.
			data.getCombatData().lastSwing = System.currentTimeMillis();
		}
		
		if (event.getPacket().getType().equals(PacketType.Play.Client.HELD_ITEM_SLOT)) {
			// Reads the first integer field of the held-slot packet, the hotbar index the client
			// says it switched to, and stores it without any range check.
			data.heldItemSlot = event.getPacket().getIntegers().read(0);
		}
		
		
	}
	
	/**
	 * Runs once for each MoveEvent raised by onPacket, so it counts movement packets, whereas
	 * onMove counts Bukkit move events. onGroundTicks follows the on-ground flag carried by the
	 * packet.
	 */
	@EventHandler
	public void onServerMove(MoveEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		
		if (event.isOnGround()) {
			data.getMoveData().onGroundTicks++;
		} else {
			data.getMoveData().onGroundTicks = 0;
		}
		
		// deltaY is positive when Y goes down. fallDistance adds up the drops over consecutive
		// falling packets and resets to 0 on any packet that does not go down. For example, Y
		// going 70, then 69.5, then 68.7 gives 0.5 and then 1.3, and a next packet at 68.7 resets
		// it to 0.
		double deltaY = event.getFrom().getY() - event.getTo().getY();
		
		if (event.getFrom().getY() > event.getTo().getY()) {
			data.getMoveData().fallDistance += Maths.abs(deltaY);
		} else {
			data.getMoveData().fallDistance = 0;
		}	
		
		// Any packet whose Y rose stamps lastCriticalMove; a drop or a level packet leaves it
		// unchanged.
		if (event.getFrom().getY() < event.getTo().getY()) {
			data.lastCriticalMove = System.currentTimeMillis();
		}
	}
	
	/**
	 * Stores when a velocity was applied and its vector, as the vector stands at the moment this
	 * handler runs.
	 */
	@EventHandler
	public void onVelocity(PlayerVelocityEvent event) {
	    PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
        data.lastVelocityTime = System.currentTimeMillis();
	    data.lastVelocity = event.getVelocity();
	}
	
	/**
	 * Runs for each AttackEvent from onPacket. cps counts every one of them, whatever the target.
	 * hitTicks counts only those whose victim is a Player or a Villager.
	 */
	@EventHandler
	public void onAttack(AttackEvent event) {
	    PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
	    data.getCombatData().cps++;
	    if (event.getVictim() instanceof Player || event.getVictim() instanceof Villager) {
	        data.getCombatData().hitTicks++;
            // Each qualifying hit schedules its own task, and the tasks do not cancel one another,
            // so hitTicks is zeroed 40 ticks (2 seconds at 20 TPS) after every hit. For example,
            // hits at tick 0 and tick 30 raise it to 2; the first task zeroes it at tick 40 and
            // the second again at tick 70. Each task keeps a reference to data.
            Bukkit.getScheduler().runTaskLater(Flex.getInstance(), new Runnable() {
                @Override
                public void run() {
                    data.getCombatData().hitTicks = 0;
                }
            }, 40L);
	    }
	}
	
	/**
	 * Stamps lastBlock on every block placement, including placements that another handler has
	 * cancelled.
	 */
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		data.lastBlock = System.currentTimeMillis();
	}
	
	/**
	 * The cast is needed because InventoryOpenEvent.getPlayer() returns a HumanEntity. The open
	 * flag and time are cleared or kept by onInvClose, which resets only the flag.
	 */
	@EventHandler
	public void onInvOpen(InventoryOpenEvent event) {
	    PlayerData data = Flex.getInstance().getPlayerData((Player) event.getPlayer());
	    data.isInInventory = true;
	    data.inventoryOpenTime = System.currentTimeMillis();
	}
	
	/**
	 * Always clears isInInventory. The /flex check window is recognised by a title equal to the
	 * checked player's name; closing it also sets checking to null, and that ends the click
	 * blocking in onClick.
	 */
	@EventHandler
	public void onInvClose(InventoryCloseEvent event) {
	    PlayerData data = Flex.getInstance().getPlayerData((Player) event.getPlayer());
	    data.isInInventory = false;
	    if(data.isChecking()) {
		    if (event.getView().getTitle().equalsIgnoreCase(data.checking.getPlayer().getName())) {
		    	data.checking = null;
		    }
	    }
	}
	
	/**
	 * Only right-clicks, on air or on a block, can stamp startEating, and only when the held
	 * item's material is edible. With a 1.8 handler the code uses getItemInHand, because
	 * getItemInMainHand only exists from 1.9 onward. On later versions the main hand is read and
	 * the off hand is never examined.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
        PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
        if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
		    if ((Flex.nms instanceof NMStuffv1_8_R1) || (Flex.nms instanceof NMStuffv1_8_R2) || (Flex.nms instanceof NMStuffv1_8_R3)) {
	    		if(event.getPlayer().getInventory().getItemInHand().getType().isEdible()) {
                    data.startEating = System.currentTimeMillis();
	    		}
		    } else {
		    	if(event.getPlayer().getInventory().getItemInMainHand().getType().isEdible()) {
                    data.startEating = System.currentTimeMillis();
		    	}
		    }
        }
	}
	
	/**
	 * Only players are handled. A heal stamps lastHealthRegain unless its reason is SATIATED or
	 * the world's difficulty is PEACEFUL, where health comes back without food.
	 */
	@EventHandler
	public void onEntityRegain(EntityRegainHealthEvent event) {
	    if (event.getEntity() instanceof Player) {
	        PlayerData data = Flex.getInstance().getPlayerData((Player) event.getEntity());
	        if(!(event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) && data.getPlayer().getWorld().getDifficulty() != Difficulty.PEACEFUL) {
	            data.lastHealthRegain = System.currentTimeMillis();
	        }
	    }
	}
	
	/**
	 * Handles every inventory click on the server and picks a menu by comparing the view title
	 * with fixed strings. The menu blocks are separate ifs, but their titles all differ, so at
	 * most one of them matches a click; the early returns inside a matched block therefore skip
	 * nothing that could have matched. Each menu cancels the click so its items cannot be taken
	 * out, and moving to the next menu always builds a new inventory.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		// getWhoClicked returns a HumanEntity, and the cast treats it as a Player.
		Player player = (Player) event.getWhoClicked();
		PlayerData data = Flex.getInstance().getPlayerData(player);
		
		// The window of /flex check only shows the target's data.
		if(data != null && data.isChecking() && event.getView().getTitle().equals(data.checking.getPlayer().getName())) {
			event.setCancelled(true);
		}
		
		// The menus below open from /flex gui, so only a player who may run it can use them.
		if(!player.hasPermission("flex.gui") && !player.hasPermission("flex.*")) return;
		
		// Main menu. Only the BOOK leads anywhere; a click on any other item is cancelled and does
		// nothing else. The Checks window it opens puts its three category icons at slots 11, 13
		// and 15 of a 27-slot, three-row chest, in the middle row.
		if(event.getView().getTitle().equals("Flex")) {
			event.setCancelled(true);
			
		    ItemStack item = event.getCurrentItem();
            
            // An empty slot gives a null or AIR current item. Returning here also skips the later
            // blocks, whose titles cannot match this one.
            if (item == null || item.getType() == Material.AIR) return;
            
            if(item.getType().equals(XMaterial.BOOK.parseMaterial())) {
            	
            	// With a null owner the inventory belongs to no block or entity, so the later
            	// clicks can tell it apart only by its title.
            	Inventory inv = Bukkit.createInventory(null, 27, "Checks");
            	
            	inv.setItem(11, new Item(XMaterial.IRON_SWORD).setName("&cCombat Checks")
            			.addLore(" ")
            			.addLore("&7Click to manage")
            			.addLore("&7combat checks")
            			.create());
            	inv.setItem(13, new Item(XMaterial.DIAMOND_BOOTS).setName("&9Movement Checks")
            			.addLore(" ")
            			.addLore("&7Click to manage")
            			.addLore("&7movement checks")
            			.create());
            	inv.setItem(15, new Item(XMaterial.PLAYER_HEAD).setName("&5Player Checks")
            			.addLore(" ")
            			.addLore("&7Click to manage")
            			.addLore("&7player checks")
            			.create());
            	
            	player.openInventory(inv);
            	
            }
		}
		
		// Category menu: the material of the clicked icon picks the submenu. These menus use
		// addItem, so entries fill the slots from 0 up in the order written. In Combat Checks, for
		// example, killaura-reach lands in slot 0 and autoclick-consistency in slot 6.
		if(event.getView().getTitle().equals("Checks")) {
			event.setCancelled(true);
			
		    ItemStack item = event.getCurrentItem();
            
            if (item == null || item.getType() == Material.AIR) return;
            
            if(item.getType() == XMaterial.IRON_SWORD.parseMaterial()) {
            	
            	Inventory inv = Bukkit.createInventory(null, 27, "Combat Checks");
            	
            	// The Combat Checks block compares display names with "§e" plus the check name. It
            	// therefore depends on Item.setName turning these "&e" prefixes into the "§e"
            	// section-sign colour code.
            	inv.addItem(new Item(XMaterial.DIAMOND_SWORD).setName("&ekillaura-reach").create());
            	inv.addItem(new Item(XMaterial.DIAMOND_SWORD).setName("&ekillaura-swing").create());
            	inv.addItem(new Item(XMaterial.GOLDEN_SWORD).setName("&eaimbot-modulo").create());
            	inv.addItem(new Item(XMaterial.GOLDEN_SWORD).setName("&eaimbot-irregular").create());
            	inv.addItem(new Item(XMaterial.GOLDEN_SWORD).setName("&eaimbot-deviation").create());
            	inv.addItem(new Item(XMaterial.IRON_SWORD).setName("&eautoclick-cps").create());
            	inv.addItem(new Item(XMaterial.IRON_SWORD).setName("&eautoclick-consistency").create());
            	
            	player.openInventory(inv);
            	
            } else if(item.getType() == XMaterial.DIAMOND_BOOTS.parseMaterial()) {

            	Inventory inv = Bukkit.createInventory(null, 27, "Movement Checks");
            	
            	inv.addItem(new Item(XMaterial.IRON_BOOTS).setName("&espeed-vector").create());
            	inv.addItem(new Item(XMaterial.IRON_BOOTS).setName("&espeed-friction").create());
            	inv.addItem(new Item(XMaterial.IRON_BOOTS).setName("&espeed-ground").create());
            	inv.addItem(new Item(XMaterial.FEATHER).setName("&efly-predicted").create());
            	inv.addItem(new Item(XMaterial.WATER_BUCKET).setName("&ejesus").create());
            	inv.addItem(new Item(XMaterial.OAK_BOAT).setName("&eboatfly").create());
            	inv.addItem(new Item(XMaterial.STONE_SLAB).setName("&estep").create());
            	inv.addItem(new Item(XMaterial.DIRT).setName("&eground-spoof").create());
            	
            	player.openInventory(inv);
            	
            } else if(item.getType() == XMaterial.PLAYER_HEAD.parseMaterial()) {

            	Inventory inv = Bukkit.createInventory(null, 27, "Player Checks");
            	
            	inv.addItem(new Item(XMaterial.COOKED_BEEF).setName("&efastaction-eat").create());
            	inv.addItem(new Item(XMaterial.BOW).setName("&efastaction-bow").create());
            	inv.addItem(new Item(XMaterial.STONE).setName("&escaffold-angle").create());
            	inv.addItem(new Item(XMaterial.STONE).setName("&escaffold-itemspoof").create());
            	inv.addItem(new Item(XMaterial.COMMAND_BLOCK).setName("&epacket-invalidpitch").create());
            	
            	player.openInventory(inv);
            	
            }
		}
		
		// Combat check menu. It matches on display name rather than material, because several
		// entries share a material: two DIAMOND_SWORDs, three GOLDEN_SWORDs and two IRON_SWORDs.
		// Only killaura-reach and aimbot-modulo open a further window. That window is titled with
		// the plain check name and holds one Configure Buffer button at slot 13, the centre of the
		// chest.
		if(event.getView().getTitle().equals("Combat Checks")) {
			event.setCancelled(true);
			
		    ItemStack item = event.getCurrentItem();
		    // meta is taken only when the item is not null, so a click on nothing gives a null
		    // meta instead of an exception; the guard just below then returns.
		    ItemMeta meta = item == null ? null : item.getItemMeta();
            
		    if (item == null || item.getType() == Material.AIR) return;
		    
		    if (meta == null) return;
            
            // A display name cannot equal both strings, so at most one of these two windows opens
            // per click.
            if(meta.getDisplayName().equals("§ekillaura-reach")) {
            	
            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach");
            	
            	inv.setItem(13, new Item(XMaterial.COMMAND_BLOCK).setName("&6Configure Buffer")
            			.addLore(" ")
            			.addLore("&7Configure the")
            			.addLore("&7buffer values.")
            			.create());
            	
            	player.openInventory(inv);
            	
            }
            
            if(meta.getDisplayName().equals("§eaimbot-modulo")) {
            	
            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo");
            	
            	inv.setItem(13, new Item(XMaterial.COMMAND_BLOCK).setName("&6Configure Buffer")
            			.addLore(" ")
            			.addLore("&7Configure the")
            			.addLore("&7buffer values.")
            			.create());
            	
            	player.openInventory(inv);
            	
            }
		}
		
		// item and meta are read once for all the blocks that follow. The killaura blocks test
		// both. The aimbot-modulo block tests only meta. The aimbot-modulo : buffer block uses the
		// slot number alone.
		ItemStack item = event.getCurrentItem();
	    ItemMeta meta = item == null ? null : item.getItemMeta();
	    
	    // Opens the buffer editor for checks.killaura.modules.reach. Its layout has '+' buttons at
	    // slots 3, 4 and 5, the values decrease-buffer, max-buffer and increase-buffer at 12, 13
	    // and 14, and '-' buttons at 21, 22 and 23. Each button is 9 slots, one row, from the
	    // value it changes; for example, 3 + 9 = 12 and 12 + 9 = 21.
	    if(event.getView().getTitle().equals("killaura-reach")) {
			event.setCancelled(true);
			
		    if (item == null || item.getType() == Material.AIR) return;
		    
		    if (meta == null) return;
		    
		    if(meta.getDisplayName().equals("§6Configure Buffer")) {
            	
            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	// Each value is read from getChecksConfig() when the window is built and shown as
            	// the second lore line in Java's text form for a double, for example 5.0.
            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    }
	    }
	    
	    // In the editor, each of the six button slots rebuilds the same window and then changes
	    // one key by 1. The window is built before set() is called, so its lore shows the value
	    // read plus or minus 1, matching what set() stores right after. For example, with
	    // decrease-buffer at 2.0, a click on slot 3 shows 3.0 and then stores 3.0.
	    if(event.getView().getTitle().equals("killaura-reach : buffer")) {
			event.setCancelled(true);
			
		    // This block also requires the clicked item to have meta, so a click on a slot without
		    // an item returns before any slot test.
		    if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return;
		    
		    if (meta == null) return;
		    
		    // Slot 3 is the '+' above decrease-buffer.
		    if(event.getSlot() == 3) {

            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + 1 + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// The value written is read again with getDouble. A key with no value and no
            	// default reads as 0.0, so the first click would store 1.0.
            	Flex.getInstance().getChecksConfig().set("checks.killaura.modules.reach.decrease-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + 1);

            }
		    
		    // Slot 4 is the '+' above max-buffer; only the max-buffer lore and key change.
		    if(event.getSlot() == 4) {

            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + 1 + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// Adds 1 to max-buffer in the checks configuration after the window reopens.
            	Flex.getInstance().getChecksConfig().set("checks.killaura.modules.reach.max-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + 1);

            }
		    
		    // Slot 5 is the '+' above increase-buffer.
		    if(event.getSlot() == 5) {

            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + 1 + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// Adds 1 to increase-buffer, matching the increase-buffer lore shown just above.
            	Flex.getInstance().getChecksConfig().set("checks.killaura.modules.reach.increase-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + 1);

            }
		    
		    // Slot 21 is the '-' below decrease-buffer. There is no lower bound, so values go
		    // below zero; for example, 0.0 becomes -1.0.
		    if(event.getSlot() == 21) {

            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore((Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") - 1) + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// Subtracts 1 from decrease-buffer, the same value the lore above already shows.
            	Flex.getInstance().getChecksConfig().set("checks.killaura.modules.reach.decrease-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") - 1);

            }
		    
		    // Slot 22 is the '-' below max-buffer.
		    if(event.getSlot() == 22) {

            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore((Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") - 1) + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// Subtracts 1 from max-buffer, with no floor and no comparison to the other two
            	// values.
            	Flex.getInstance().getChecksConfig().set("checks.killaura.modules.reach.max-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") - 1);

            }
		    
		    // Slot 23 is the '-' below increase-buffer.
		    if(event.getSlot() == 23) {

            	Inventory inv = Bukkit.createInventory(null, 27, "killaura-reach : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore((Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") - 1) + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// Subtracts 1 from increase-buffer after the rebuilt window has opened.
            	Flex.getInstance().getChecksConfig().set("checks.killaura.modules.reach.increase-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer") - 1);

            }
	    }
	    
	    // Same Configure Buffer step as for killaura-reach, but it opens the editor bound to the
	    // checks.aimbot.modules.modulo keys. A null item already gives a null meta, so the meta
	    // test covers both cases.
	    if(event.getView().getTitle().equals("aimbot-modulo")) {
			event.setCancelled(true);
			
		    if(meta != null && meta.getDisplayName().equals("§6Configure Buffer")) {
            	
            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
            	
		    }
	    }
	    
	    // Same six slot actions and layout as the killaura-reach editor, acting on the aimbot
	    // modulo keys. It chooses an action from event.getSlot() alone, without looking at the
	    // clicked item.
	    if(event.getView().getTitle().equals("aimbot-modulo : buffer")) {
			event.setCancelled(true);
			
		    // Slot 3 raises decrease-buffer by 1; the rebuilt window shows the raised value.
		    if(event.getSlot() == 3) {

            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + 1 + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	// Stores the raised decrease-buffer after reopening, so the lore and the stored
            	// value agree.
            	Flex.getInstance().getChecksConfig().set("checks.aimbot.modules.modulo.decrease-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + 1);

            }
		    
		    // Slot 4 raises max-buffer by 1.
		    if(event.getSlot() == 4) {

            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + 1 + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	Flex.getInstance().getChecksConfig().set("checks.aimbot.modules.modulo.max-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + 1);

            }
		    
		    // Slot 5 raises increase-buffer by 1.
		    if(event.getSlot() == 5) {

            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + 1 + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	Flex.getInstance().getChecksConfig().set("checks.aimbot.modules.modulo.increase-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + 1);

            }
		    
		    // Slot 21 lowers decrease-buffer by 1, with no lower bound.
		    if(event.getSlot() == 21) {

            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore((Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") - 1) + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	Flex.getInstance().getChecksConfig().set("checks.aimbot.modules.modulo.decrease-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") - 1);

            }
		    
		    // Slot 22 lowers max-buffer by 1.
		    if(event.getSlot() == 22) {

            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore((Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") - 1) + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	Flex.getInstance().getChecksConfig().set("checks.aimbot.modules.modulo.max-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") - 1);

            }
		    
		    // Slot 23 lowers increase-buffer by 1.
		    if(event.getSlot() == 23) {

            	Inventory inv = Bukkit.createInventory(null, 27, "aimbot-modulo : buffer");
            	
            	inv.setItem(3, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(4, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());
            	inv.setItem(5, new Item(XMaterial.EMERALD_BLOCK).setName("&a+")
            			.create());

            	inv.setItem(12, new Item(XMaterial.ARROW).setName("&eDecrease Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer") + "")
            			.create());
            	inv.setItem(13, new Item(XMaterial.REDSTONE).setName("&cMax Buffer")
            			.addLore(" ")
            			.addLore(Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer") + "")
            			.create());
            	inv.setItem(14, new Item(XMaterial.ARROW).setName("&eIncrease Buffer")
            			.addLore(" ")
            			.addLore((Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") - 1) + "")
            			.create());

            	inv.setItem(21, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(22, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create());
            	inv.setItem(23, new Item(XMaterial.REDSTONE_BLOCK).setName("&c-")
            			.create()); 
            	
            	player.openInventory(inv);
		    	
            	Flex.getInstance().getChecksConfig().set("checks.aimbot.modules.modulo.increase-buffer", Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer") - 1);

            }
	    }
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		Player player = (Player) event.getPlayer();
	}
	
    /**
     * Stamps lastTeleport for every teleport, including the move-undo teleports that onMove makes
     * for bugged players and teleports that another handler cancelled.
     */
    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());    
        data.lastTeleport = System.currentTimeMillis();
    }
	
    /**
     * A world change also stamps lastTeleport, so it counts as a teleport even when no
     * PlayerTeleportEvent reached this listener for it.
     */
    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
    	PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());    
    	data.lastTeleport = System.currentTimeMillis();
    }

}
