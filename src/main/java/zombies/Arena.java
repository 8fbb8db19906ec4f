/*
 * Runs one zombie arena: its spawners, joined players, live zombies, per-player kills and levels,
 * and its join sign. A player enters through add, which saves their location and inventory into
 * Main's shared backup maps, starts wave 1 when they are the first player, and refreshes. update
 * is meant to be called repeatedly: it drops dead zombies, starts the next wave when none are left
 * and players remain, raises levels every ten kills, and redraws scoreboards and the sign. remove,
 * kick and removeAll add session kills to Main.stats and restore the saved location and inventory.
 */
package zombies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;

/**
 * One arena's state. alive, kills and level stay null until initRunningArenaStuff runs, which
 * update, add and removeAll trigger on first use.
 */
public class Arena { 
	public final String name;
	public List<Location> spawners; //Spawners of this arena
	public Location playerSpawn, sign; //the playerspawn and join sign of this arena
	/**
	 * difficulty is only read by the config constructor; the name-only constructor leaves it 0
	 * until it is assigned, and nextWave multiplies by it.
	 */
	public int difficulty, zombies_ps, wave; //the difficulty, zombies per spawner and current wave of this arena
	public List<Entity> alive; //the zombies of this arena
	public List<Player> players = new ArrayList<Player>(); //the players here
	public HashMap<Player, Integer> kills; //kills per player
	public HashMap<Player, Integer> level; //level per player
	
	/**
	 * Starts with no spawners, player spawn or sign; these must be filled in before the arena can
	 * run a wave or take players.
	 */
	public Arena(String name){
		this.name = name;
		zombies_ps = Main.config.getInt("Zombies_per_spawn");
		spawners = new ArrayList<Location>();
	}
	
	/**
	 * Needs alive to exist, so initRunningArenaStuff must have run first (add does this). wave is
	 * raised before counting, so each spawner gets zombies_ps * wave * difficulty zombies; with 2
	 * per spawner at difficulty 3, wave 1 gives 6 and wave 2 gives 12.
	 */
	public void nextWave(){ //Next wave, lots of randomness!
		wave++;
		for(Location loc : spawners){
			for(int i = 0; i < zombies_ps * wave * difficulty; i++){
				Main.spawning.add(loc);
				Zombie zombie = (Zombie) loc.getWorld().spawnEntity(loc, EntityType.ZOMBIE);
				//randomness
				Random r = new Random();
				// A 1-in-50 roll makes a boss whose health is 100 * wave * difficulty, e.g. 600 at
				// wave 2, difficulty 3; the other zombies have a 10-in-40 chance of being babies.
				if(r.nextInt(50) == 1){
					zombie.setMaxHealth(100 * wave * difficulty);
					zombie.setHealth(100 * wave * difficulty);
					this.broadcast(ChatColor.GRAY + "[" + ChatColor.RED + name + ChatColor.GRAY + "] " + ChatColor.GOLD + "A boss has spawned with " + (100 * wave * difficulty) + " health!");
				}else{
					if(r.nextInt(40) < 10){
						zombie.setBaby(true);
					}else{
						zombie.setBaby(false);
					}
				}
				// Stops the server despawning the zombie when players move away, so entries in
				// alive stay valid until the zombie dies.
				zombie.setRemoveWhenFarAway(false);
				zombie.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				updateDisplayname(zombie);
				alive.add(zombie);
			}
		}
		this.broadcast(getPrefix() + "Zombies of wave " + wave + " have been spawned!");
	}
	
	public String getPrefix(){
		return ChatColor.GRAY + "[" + ChatColor.RED + name + ChatColor.GRAY + "] ";
	}
	
	/**
	 * Health above 20 gets the boss label; ordinary zombies start at 20 and so show "Health". The
	 * health is cast to int, so 17.5 shows as 17.
	 */
	public void updateDisplayname(Zombie target){
		if(target.getHealth() > 20){
			target.setCustomName(ChatColor.RED.toString() + ChatColor.BOLD + ChatColor.ITALIC + "Boss health: " + (int) target.getHealth());
		}else{
			target.setCustomName(ChatColor.RED.toString() + ChatColor.BOLD + ChatColor.ITALIC + "Health:  " + (int) target.getHealth());
		}
		if(!target.isCustomNameVisible()){
			target.setCustomNameVisible(true);
		}
	}
	
	/**
	 * Dead zombies are collected first and removed afterwards, because removing from alive inside
	 * the for-each would throw a ConcurrentModificationException.
	 */
	public void updateZombies(){
		List<Entity> remove = new ArrayList<Entity>(); //queue for removal of dead zombies
		for(Entity en : alive){
			if(!en.isDead()){
				updateDisplayname((Zombie) en);
			}else{
				remove.add(en); //queued for removal!
			}
		}
		for(Entity en : remove){ //remove the entities
			alive.remove(en);
		}
		// A new wave starts only when every zombie is gone and at least one player is still in the
		// arena, so an empty arena does not keep spawning.
		if(alive.size() < 1 && players.size() > 0){
			nextWave();
		}
	}
	
	/**
	 * Loads an arena from config. The player spawn and the sign are optional and stay null if
	 * their keys are absent.
	 */
	public Arena(String name, YamlConfiguration config, String path){
		this.name = name;
		spawners = new ArrayList<Location>();
		difficulty = config.getInt(path + ".difficulty");
		for(String str : config.getStringList(path + ".monster_spawners")){
			spawners.add(Main.get(str));
		}
		if(config.contains(path + ".player_spawn")) playerSpawn = Main.get(config.getString(path + ".player_spawn"));
		if(config.contains(path + ".sign")) sign = Main.getBlock(config.getString(path + ".sign"));
		players = new ArrayList<Player>();
		zombies_ps = Main.config.getInt("Zombies_per_spawn");
	}
	
	/**
	 * p must already have a kills entry, which add creates. The player's session kills go into
	 * their stored total, they restart at level 1 with 0 kills, and they get the level-1 rewards
	 * again.
	 */
	public void killed(Player p){
		Main.stats.set(p.getUniqueId().toString() + ".kills", Main.stats.getInt(p.getUniqueId().toString() + ".kills") + kills.get(p));
		kills.put(p, 0);
		level.put(p, 1);
		givePlayerRewards(p);
		update();
	}
	
	/**
	 * Kills are never reset on level-up, so the thresholds are cumulative: level 1 needs 10 kills,
	 * level 2 needs 20. Each call raises a level at most once, so a player at level 1 with 25
	 * kills reaches level 3 only on the second call.
	 */
	public void update(){
		if(this.alive == null){
			initRunningArenaStuff();
		}
		updateZombies();
		for(Player p : players){
			if(kills.get(p) >= level.get(p) * 10){ //Level up
				level.put(p, level.get(p) + 1);
				p.sendMessage(getPrefix() + ChatColor.RED + "You have just reached level " + level.get(p));
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 20, 20);
				givePlayerRewards(p);
			}
			//scoreboard: player stats and arena information
			Scoreboard.deleteLines(p);
			Scoreboard.addLine(p, ChatColor.GOLD + "-- " + ChatColor.RED + "Your stats " + ChatColor.GOLD + "--");
			Scoreboard.addLine(p, ChatColor.GOLD + "Kills: " + ChatColor.RED + kills.get(p));
			Scoreboard.addLine(p, ChatColor.GOLD + "Level: " + ChatColor.RED + level.get(p));
			// Shows level * 10 - kills; just after reaching level 2 with 10 kills this reads 10.
			Scoreboard.addLine(p, ChatColor.GOLD + "   Kills to next level: " + ChatColor.RED + String.valueOf( (level.get(p) * 10 - kills.get(p))));
			Scoreboard.addLine(p, ChatColor.GOLD + "-- " + ChatColor.RED + "Arena Information " + ChatColor.GOLD + "--");
			Scoreboard.addLine(p, ChatColor.GOLD + "Name: " + ChatColor.RED + name);
			Scoreboard.addLine(p, ChatColor.GOLD + "Players: " + ChatColor.RED + players.size());
			Scoreboard.addLine(p, ChatColor.GOLD + "Difficulty: " + ChatColor.RED + difficulty);
			Scoreboard.addLine(p, ChatColor.GOLD + "Wave: " + ChatColor.RED + wave);
			Scoreboard.addLine(p, ChatColor.GOLD + "Zombies left: " + ChatColor.RED + alive.size());
			p.setFoodLevel(0); //Empty the hunger bar
			for(ItemStack itm : p.getInventory().getContents()){ //Repair all items
				if(itm != null) itm.setDurability((short) 0);
			}
		}
		updateSign();
	}
	
	/**
	 * Casts the block's state to Sign, so the block at sign must actually be a sign.
	 */
	public void updateSign(){
		if(this.sign != null){
			Sign s = (Sign) sign.getWorld().getBlockAt(sign).getState();
			s.setLine(0, ChatColor.BLUE + "[JOIN]");
			s.setLine(1, this.name);
			s.setLine(2, ChatColor.GOLD + "Difficulty: " + ChatColor.RED + this.difficulty);
			s.setLine(3, ChatColor.GOLD + "Wave: " + ChatColor.RED + wave);
			// The line changes reach the world only after update() is called on the block state.
			s.update();
		}	
	}
	
	public void broadcast(String message){
		for(Player p : players){
			p.sendMessage(message);
		}
	}
	
	/**
	 * Looks up the rewards under level_rewards.<level>. Each reward item replaces the first
	 * inventory slot holding an item of the same ItemCategory, whatever its material tier. If no
	 * slot matches, armor goes straight into its equipment slot and anything else is added to the
	 * inventory.
	 */
	public void givePlayerRewards(Player p){
		if(Main.level_rewards.contains("level_rewards." + String.valueOf(level.get(p)))){ //Rewards
			Main.ItemRewards itm = new Main.ItemRewards(Main.level_rewards, "level_rewards." + String.valueOf(level.get(p)));
			for(ItemStack item : itm.itms){
				int at = -1;
				for(int i = 0; i < p.getInventory().getContents().length; i++){ //Iterate through inventory
					ItemStack invitem = p.getInventory().getContents()[i];
					// The else binds to the inner if, so empty slots are skipped outright. Slots
					// holding items with no category are passed over with continue.
					if(invitem != null)
						if(Categories.ItemCategory.getCategory(invitem.getType()) == null)
							continue;
						else if(Categories.ItemCategory.getCategory(invitem.getType()).equals(Categories.ItemCategory.getCategory(item.getType()))){
							at = i; //place at wanted location
							break;
						}
				}
				if(at == -1){ //Not given yet
					if(Categories.ItemCategory.getCategory(item.getType()) == null){
						p.getInventory().addItem(item); //Add
					}else if(Categories.ItemCategory.getCategory(item.getType()).getCategory().equals(Categories.ARMOR)){ //Equip
						Categories.ItemCategory cat = Categories.ItemCategory.getCategory(item.getType());
						if(cat.equals(Categories.ItemCategory.HELMET)) p.getEquipment().setHelmet(item);
						if(cat.equals(Categories.ItemCategory.CHESTPLATE)) p.getEquipment().setChestplate(item);
						if(cat.equals(Categories.ItemCategory.LEGGINGS)) p.getEquipment().setLeggings(item);
						if(cat.equals(Categories.ItemCategory.BOOTS)) p.getEquipment().setBoots(item);
					}else{
						p.getInventory().addItem(item); //Add
					}
				}else{ //Set
					p.getInventory().setItem(at, item);
				}
			}
		}
	}
	
	/**
	 * The player list is not changed inside the loop; the reset at the end clears it and kills the
	 * zombies, after every player has been restored.
	 */
	public void removeAll(){ //Remove all zombies and players
		if(alive == null) initRunningArenaStuff();
		for(Player p : players){
			Main.stats.set(p.getUniqueId().toString() + ".kills", Main.stats.getInt(p.getUniqueId().toString() + ".kills") + kills.get(p));
			Scoreboard.removePlayer(p); //Remove from scoreboard
			kills.remove(p);
			level.remove(p);
			p.teleport(Main.backuploc.get(p));
			// Restores the inventory with setContents from the saved array, unlike remove and
			// kick, which clear the inventory and copy the slots one by one.
			p.getInventory().setContents(Main.backup.get(p));
			Main.backup.remove(p);
			Main.backuploc.remove(p);
			if(players.size() < 1) reset();
			p.sendMessage(ChatColor.RED + "The arena you are in was shut down!");
		}
		reset(); //RESET
	}
	
	public void add(Player p){
		if(alive == null) initRunningArenaStuff();
		Scoreboard.addPlayer(p); //Add player line
		// The kills and level entries are created before the player joins the list, so nextWave
		// and update can read them.
		kills.put(p, 0); //Standard
		level.put(p, 1); //Standard
		players.add(p);
		// The first player to join starts wave 1 before being teleported to the arena.
		if(players.size() == 1) nextWave();
		// The location is saved before the teleport; saving it afterwards would store the arena
		// spawn as the place to return to.
		Main.backuploc.put(p, p.getLocation()); //BACKUP
		p.teleport(playerSpawn); //TELEPORT
		// The inventory is saved before the clear below; the clear is what gives the player a
		// fresh start with only the level-1 rewards.
		Main.backup.put(p, p.getInventory().getContents()); //BACKUP
		this.broadcast(getPrefix() + ChatColor.RED + "Player " + p.getName() + " joined the arena!");
		p.getInventory().clear(); //Clear inventory
		this.givePlayerRewards(p);	
		Scoreboard.setObjectiveDisplayname(p, ChatColor.RED.toString() + ChatColor.BOLD + ChatColor.ITALIC + "ZOMBIES" ); //Change scoreboard name
		update();
	}
	
	/**
	 * Works like remove but names the player who kicked, and tells the kicked player the type id
	 * of each item restored. The kills entry is read before it is removed, so the order of the
	 * first lines matters.
	 */
	public void kick(Player p, Player by){
		Main.stats.set(p.getUniqueId().toString() + ".kills", Main.stats.getInt(p.getUniqueId().toString() + ".kills") + kills.get(p));
		Scoreboard.removePlayer(p); //Remove from scoreboard
		kills.remove(p);
		level.remove(p);
		players.remove(p);
		p.teleport(Main.backuploc.get(p));
		p.getInventory().clear();
		for(int i = 0; i<Main.backup.get(p).length; i++){
			if(Main.backup.get(p)[i] != null){
				p.sendMessage("Added " + Main.backup.get(p)[i].getTypeId());
				p.getInventory().setItem(i, Main.backup.get(p)[i]);
			}
		}
		Main.backup.remove(p);
		Main.backuploc.remove(p);
		// When the last player leaves, reset clears the maps and kills the remaining zombies, so
		// the update below starts no new wave.
		if(players.size() < 1) reset();
		this.broadcast(getPrefix() + ChatColor.RED + "Player " + p.getName() + " was kicked by " + by.getName() + "!");
		p.sendMessage(ChatColor.RED + "You were kicked out of the arena by " + by.getName() + "!");
		update();
	}
	
	/**
	 * The player is taken out of the list before the broadcast, so only those still in the arena
	 * get the message. Empty saved slots are skipped, which leaves those slots empty after the
	 * clear.
	 */
	public void remove(Player p){ //Remove a player
		Main.stats.set(p.getUniqueId().toString() + ".kills", Main.stats.getInt(p.getUniqueId().toString() + ".kills") + kills.get(p));
		Scoreboard.removePlayer(p); //Remove from scoreboard
		kills.remove(p);
		level.remove(p);
		players.remove(p);
		p.teleport(Main.backuploc.get(p)); //teleport
		p.getInventory().clear(); //clear
		for(int i = 0; i<Main.backup.get(p).length; i++){
			if(Main.backup.get(p)[i] != null){
				p.getInventory().setItem(i, Main.backup.get(p)[i]);
			}
		}
		Main.backup.remove(p); //remove
		Main.backuploc.remove(p); //remove
		if(players.size() < 1) reset();
		this.broadcast(getPrefix() + ChatColor.RED + "Player " + p.getName() + " left the arena!");
		update();
	}
	
	/**
	 * Needs the running collections, so init must have run first. Zombies are killed by setting
	 * their health to 0; alive itself is not emptied here and is left for updateZombies to prune.
	 */
	public void reset(){ //Reset the arena
		kills.clear();
		players.clear();
		level.clear();
		wave = 0;
		for(Entity zmb : alive){
			((Zombie)zmb).setHealth(0);
		}
	}
	
	/**
	 * Also replaces players with a new empty list, so any players added before this call are
	 * dropped.
	 */
	private void initRunningArenaStuff(){
		wave = 0;
		zombies_ps = Main.config.getInt("Zombies_per_spawn");
		alive = new ArrayList<Entity>();
		kills = new HashMap<Player, Integer>();
		players = new ArrayList<Player>();
		level = new HashMap<Player, Integer>();
	}
	
	/**
	 * Writes the same keys the config constructor reads. The player spawn and sign are left out
	 * when null, which the loader treats as absent. Zombies per spawner is not saved here because
	 * both constructors read it from Main.config.
	 */
	public void save(YamlConfiguration config, final String path){ //Save this arena to the config
		config.set(path + ".difficulty", difficulty);
		if(playerSpawn != null) config.set(path + ".player_spawn", Main.make(playerSpawn));
		List<String> spawnerList = new ArrayList<String>();
		for(Location loc : spawners){
			spawnerList.add(Main.make(loc)); //Add all monster spawners
		}
		config.set(path + ".monster_spawners", spawnerList); //add to cfg
		if(sign != null) config.set(path + ".sign", Main.makeBlock(sign)); //Set join sign
	}
}
