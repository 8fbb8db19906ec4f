/*
 * Runs a zombie-arena minigame as a Bukkit plugin. Main is both the plugin entry point and the
 * only event listener, while the nested ArenaManager keeps the list of Arena objects and
 * ItemRewards holds the reward items for each level. onEnable loads four YAML files through
 * Configurations, fills ArenaManager from arenas.yml and registers this class for events;
 * onDisable writes the arenas back and saves the files. The /zombies command dispatches on its
 * first argument to the join, leave, kick, create, set, delete, stats and level handlers, all
 * working on the shared static fields. Event handlers use ArenaManager.getArena to decide whether
 * to cancel an event, clear drops or count a kill, and signs send clicks back into the command by
 * making the player chat it.
 */
package zombies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A minigame in minecraft
 */

public class Main extends JavaPlugin implements Listener {
	//A plugin needs a configuration, this is our way to get it!
	public static Configurations cons;
	/**
	 * Shared by every handler: config holds gameplay switches, arenas the saved arena data, stats
	 * the per-player kill counts keyed by UUID string, and level_rewards the ItemRewards for each
	 * level. They stay null until onEnable assigns them.
	 */
	public static YamlConfiguration config, arenas, stats, level_rewards; //All da configs
	public static HashMap<Player, ItemStack[]> backup;
	public static HashMap<Player, Location> backuploc;
	/**
	 * Maps a player to the reward list they opened with /z lvl edit; invclosed reads this entry
	 * and removes it when that player closes the editing inventory.
	 */
	public static HashMap<Player, ItemRewards> editing;
	/**
	 * Block positions where a creature spawn is let through while cancel_creature_spawning is
	 * true; isInSpawningList matches them on block coordinates.
	 */
	public static List<Location> spawning;
	/**
	 * Called when the plugin is enabled
	 * Loads all configurations and data
	 */
	
	public void onEnable(){
		// The data folder is made first, before Configurations is asked for any file inside it.
		if(!getDataFolder().exists()) getDataFolder().mkdir();
		backup = new HashMap<>();
		backuploc = new HashMap<Player, Location>();
		editing = new HashMap<Player, ItemRewards>();
		spawning = new ArrayList<Location>();
		// cons must exist before the createConfig calls below and before registerToConfig, which
		// saves through it.
		cons = new Configurations(this);
		Scoreboard.init();
		//Loads the configurations
		config = cons.createConfig("config.yml");
		arenas = cons.createConfig("arenas.yml");
		stats = cons.createConfig("stats.yml");
		level_rewards = cons.createConfig("level_rewards.yml");
		
		//ArenaManager.init() > initializes array lists (see method)
		ArenaManager.init(); //Initialize the arena list
		// init must run first, because start appends to ArenaManager.arenas, which stays null
		// until init assigns it.
		ArenaManager.start(arenas); //Loads the arenas from the arenas.yml document!
		
		//Trust me, it has something to listen to!
		Bukkit.getServer().getPluginManager().registerEvents(this, this); //Gives the Bukkit API access to all events
		//Sets all missing configuration defaults
		registerToConfig();
		// Any online player whose current scoreboard has a team named SBlib is switched to a new
		// scoreboard from the manager; playerjoin applies the same check to players who join
		// later.
		for(Player p : Bukkit.getOnlinePlayers()){
			if(p.getScoreboard().getTeam("SBlib") != null){
				p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
			}
		}
	}
	
	/**
	 * Called when the plugin is disabled
	 * Saves all configuration files and writes down all arenas
	 */
	public void onDisable(){
		// end writes each arena into the arenas configuration, together with the name list under
		// "arenas", before the file is saved. This is where arenas made with /z create reach
		// arenas.yml.
		ArenaManager.end(arenas); //Saves all loaded arenas
		// Each configuration is put into cons.configs under its file before saveConfig is called
		// with the same name; stats entries added by playerjoin reach disk through this save.
		cons.configs.put(cons.getFile("arenas.yml"), arenas);
		cons.configs.put(cons.getFile("stats.yml"), stats);
		cons.configs.put(cons.getFile("level_rewards.yml"), level_rewards);
		cons.saveConfig("arenas.yml"); //Saves the arenas.yml document
		cons.saveConfig("stats.yml");
		cons.saveConfig("level_rewards.yml");
		
		Scoreboard.removeAll();
	}
	/**
	 * Registers and saves all missing default data to the config
	 */
	
	@SuppressWarnings("deprecation")
	private static void registerToConfig(){
		// Each default is written only when its key is missing, so values an admin changed in
		// config.yml are kept across restarts.
		if(!config.contains("Zombies_per_spawn")){
			config.set("Zombies_per_spawn", 2);
		}
		if(!config.contains("cancel_creature_spawning")){
			config.set("cancel_creature_spawning", false);
		}
		// Default rewards for levels 1, 7 and 14 are created only when the whole level_rewards
		// section is absent; if the section exists with any levels in it, nothing is added.
		if(!level_rewards.contains("level_rewards")){
			// ItemRewards.save writes each stack under level_rewards.<level>.<index>, so the three
			// level 1 items go to level_rewards.1.0, .1 and .2.
			new ItemRewards(new ItemStack[]{new ItemStack(Material.WOOD_SWORD), new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 64)}).save(level_rewards, "level_rewards.1");
			new ItemRewards(new ItemStack[]{new ItemStack(Material.STONE_SWORD), new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 120)}).save(level_rewards, "level_rewards.7");
			new ItemRewards(new ItemStack[]{new ItemStack(Material.IRON_SWORD), new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 120)}).save(level_rewards, "level_rewards.14");
		}
		// Both files are registered with cons and saved here, so the defaults are on disk right
		// after the plugin is enabled.
		cons.configs.put(cons.getFile("level_rewards.yml"), level_rewards);
		cons.configs.put(cons.getFile("config.yml"), config);
		cons.saveConfig("config.yml");
		cons.saveConfig("level_rewards.yml");
	}
	
	/**
	 * Called whenever someone enters a command
	 */
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//If the command equals "zombies" (Case Insensitive)
		if(cmd.getName().equalsIgnoreCase("zombies")){
			//If no arguments were specified!
			if(args.length == 0){
				// With no arguments the sender gets a help list. The admin lines and the player
				// lines each need their own permission, so a sender with neither sees only the
				// header.
				sender.sendMessage(ChatColor.GRAY + "-- " + ChatColor.BLUE + "All commands you have access to" + ChatColor.GRAY + " --");
				sender.sendMessage(ChatColor.BLUE + "/z ..");
				//If admin, advertise the admin commands
				if(sender.hasPermission("zombies.admin"))
				sender.sendMessage(ChatColor.BLUE + "create <name> <difficulty (1-3)> " + ChatColor.GRAY + ": Create a new arena!\n"
					+ ChatColor.BLUE + "set <arena> <key> (value) " + ChatColor.GRAY + ": edit a arena!\n"
					+ ChatColor.BLUE + "delete <arena> " + ChatColor.GRAY + ": Delete a arena!\n" + ChatColor.BLUE + "kick (arena) <player> " + ChatColor.GRAY
					+ ": Kick a player out of the selected arena or the arena the user is in!\n" + ChatColor.BLUE + "level <add/edit/remove> <level> " + ChatColor.GRAY
					+ ": Edit the rewards of a level!");
				if(sender.hasPermission("zombies.play"))
				sender.sendMessage(ChatColor.BLUE + "join (arena) " + ChatColor.GRAY + ": Join the selected or fullest arena!\n"
					+ ChatColor.BLUE + "leave " + ChatColor.GRAY + ": Leave the arena you're in!\n" 
					+ ChatColor.BLUE + "stats (player) " + ChatColor.GRAY + " See your or a players stats!");
				return true;
				
			}else{
			// From here args has at least one element, so args[0] exists and getArguments returns
			// an array one element shorter. Each branch checks permission first, then whether a
			// player is needed, then the argument count.
			if(getSubCommand(args).equalsIgnoreCase("join")){
				if(!sender.hasPermission("zombies.play")){
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
					return true;
				}
				String[] subargs = getArguments(args);
					if(!(sender instanceof Player)){
						sender.sendMessage(ChatColor.RED + "This is a player-only sub-command!");
						return true;
					}
				Player p = (Player) sender;
				// With no arena name, autoJoin picks the arena with the most players; any words
				// after a given name are ignored.
				if(subargs.length == 0){
					ArenaManager.autoJoin(p);
					return true;
				}else if(subargs.length >= 1){
					// Arena names are matched ignoring case, and the message shows the stored
					// arena.name rather than what was typed.
					Arena arena = ArenaManager.getArena(subargs[0]);
					if(arena == null){
						p.sendMessage(ChatColor.RED + "Arena '" + subargs[0] + "' was not found!");
						return true;
					}
					p.sendMessage(ChatColor.GREEN + "You have joined the arena " + arena.name + "!");
					arena.add(p);
					return true;
					}
				}else if(getSubCommand(args).equalsIgnoreCase("leave")){
					if(!sender.hasPermission("zombies.play")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					if(!(sender instanceof Player)){
						sender.sendMessage(ChatColor.RED + "This is a player-only sub-command!");
						return true;
					}
						Player p = (Player) sender;
						Arena arena = ArenaManager.getArena(p);
						if(arena == null){
							p.sendMessage(ChatColor.RED + "You are not in a arena!");
							return true;
						}
						p.sendMessage(ChatColor.GREEN + "You have left the arena!");
						arena.remove(p);
				}else if(getSubCommand(args).equalsIgnoreCase("kick")){
					if(!sender.hasPermission("zombies.admin")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					if(!(sender instanceof Player)){
						sender.sendMessage(ChatColor.RED + "This is a player-only sub-command!");
						return true;
					}
					Player p = (Player) sender;
					String[] subargs = getArguments(args);
					if(subargs.length == 0){
						sender.sendMessage(ChatColor.RED + "usage: /z kick (Arena) <player>");
						return true;
					}
					if(subargs.length == 1){
						Arena arena = ArenaManager.getArena(p);
						if(arena == null){
							p.sendMessage(ChatColor.RED + "You are not in a arena, please select one.");
							return true;
						}
						// Bukkit.getPlayer looks up an online player by name and gives null when
						// nobody matches; isOnline below is a second check on the result.
						Player target = Bukkit.getPlayer(subargs[0]);
						if(target == null){
							sender.sendMessage(ChatColor.RED + "Player was not found!");
							return true;
						}
						if(!target.isOnline()){
							p.sendMessage(ChatColor.RED + "Player '" + target.getName() + "' was not found!");
							return true;
						}
						// The membership check means a player can only be kicked from the named
						// arena or from the sender's own arena; arena.kick is given both the
						// target and the kicking sender.
						if(!arena.players.contains(target)){
							p.sendMessage(ChatColor.RED + "This player is not in your arena!");
							return true;
						}
						arena.kick(target, p);
						p.sendMessage(ChatColor.GREEN + "The player '" + target.getName() + "' was kicked out of your arena!");
					}
					if(subargs.length >= 2){
						Arena arena = ArenaManager.getArena(subargs[0]);
						if(arena == null){
							p.sendMessage(ChatColor.RED + "The arena '" + subargs[0] + "' was not found!");
							return true;
						}
						Player target = Bukkit.getPlayer(subargs[1]);
						if(target == null){
							sender.sendMessage(ChatColor.RED + "Player was not found!");
							return true;
						}
						if(!target.isOnline()){
							p.sendMessage(ChatColor.RED + "The player '" + target.getName() + "' was not found!");
							return true;
						}
						if(!arena.players.contains(target)){
							p.sendMessage(ChatColor.RED + "This player is not in your arena!");
							return true;
						}
						arena.kick(target, p);
						p.sendMessage(ChatColor.GREEN + "The player '" + target.getName() + "' was kicked out of the arena!");
					}
				}else if(getSubCommand(args).equalsIgnoreCase("create")){
					if(!sender.hasPermission("zombies.admin")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					String[] subargs = getArguments(args); //Gets all arguments, kills the sub command
					// Both a name and a difficulty are required; a third word is ignored.
					if(subargs.length < 2){
						sender.sendMessage(ChatColor.RED + "usage: /z create <name> <difficulty (1-3)");
						return true;
					}
					// getArena compares names ignoring case, so an arena called Alpha blocks
					// creating one called alpha.
					if(ArenaManager.getArena(subargs[0]) != null){
						sender.sendMessage(ChatColor.RED + "Arena '" + subargs[0] + "' already exists!");
						return true;
					}
					// parseInt throws on text such as "two", which the broad catch turns into a
					// message; the range check then keeps difficulty between 1 and 3, so 4 is
					// refused.
					int difficulty = 0;
					try {
						difficulty = Integer.parseInt(subargs[1]);
					} catch (Exception e) {
						sender.sendMessage(ChatColor.RED + "The difficulty must be a number!");
						return true;
					}
					if(difficulty < 1 || difficulty > 3){
						sender.sendMessage(ChatColor.RED + "The difficulty must a number between 1 and 3!");
						return true;
					}
					// The new arena is added to the in-memory list; it is written to arenas.yml
					// when onDisable calls ArenaManager.end.
					Arena arena = new Arena(subargs[0]);
					arena.difficulty = difficulty;
					ArenaManager.arenas.add(arena);
					sender.sendMessage(ChatColor.GRAY + "The arena " + subargs[0] + " was created!");
				}else if(getSubCommand(args).equalsIgnoreCase("set")){
					if(!sender.hasPermission("zombies.admin")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					String[] subargs = getArguments(args);
					if(subargs.length < 2){
						sender.sendMessage(ChatColor.RED + "usage: /z set <arena> <key> (value)");
						return true;
					}
					Arena arena = ArenaManager.getArena(subargs[0]);
					if(arena == null){
						sender.sendMessage(ChatColor.RED + "The arena '" + subargs[0] + "' was not found!");
						return true;
					}
					// Two arguments mean a key that takes the sender's current location as its
					// value, so only players can set it; three or more mean a key with a typed
					// value.
					if(subargs.length == 2){
						if(!(sender instanceof Player)){
							sender.sendMessage(ChatColor.RED + "This key can only be set by a player!");
							return true;
						}
						Player p = (Player) sender;
						if(subargs[1].equalsIgnoreCase("spawner")){
							// Each spawner call appends one more location, while player_spawn
							// replaces the single spawn point.
							arena.spawners.add(p.getLocation());
							p.sendMessage(ChatColor.GREEN + "Your current location was added as a spawner!");
							return true;
						}else if(subargs[1].equalsIgnoreCase("player_spawn") || subargs[1].equalsIgnoreCase("playerspawn")){
							arena.playerSpawn = p.getLocation();
							p.sendMessage(ChatColor.GREEN + "Your current location is now the player spawn!");
							return true;
						}else{
							p.sendMessage(ChatColor.RED + "That key was not found! Maybe you forgot to set the value?\n"
									+ "You can use these keys: 'spawner', 'playerspawn' or 'difficulty <value>'!");
							return true;
						}
					}else{
						// Of the keys that take a typed value, only difficulty is handled, using
						// the same 1 to 3 check as create.
						if(subargs[1].equalsIgnoreCase("difficulty")){
							int difficulty = 0;
							try {
								difficulty = Integer.parseInt(subargs[2]);
							} catch (Exception e) {
								sender.sendMessage(ChatColor.RED + "The value of difficulty must be a number!");
								return true;
							}
							
							if(difficulty < 1 || difficulty > 3){
								sender.sendMessage(ChatColor.RED + "The value of difficulty must be a number between 1 and 3!");
								return true;
							}
							arena.difficulty = difficulty;
							sender.sendMessage(ChatColor.GREEN + "The difficulty was set to " + difficulty + "!");
						}
					}
				}else if(getSubCommand(args).equalsIgnoreCase("delete")){
					if(!sender.hasPermission("zombies.admin")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					String[] subargs = getArguments(args);
					// Exactly one argument is accepted, so "/z delete Alpha now" prints the usage.
					if(subargs.length != 1){
						sender.sendMessage(ChatColor.RED + "usage: /z delete <arena>");
						return true;
					}
					Arena arena = ArenaManager.getArena(subargs[0]);
					if(arena == null){
						sender.sendMessage(ChatColor.RED + "Arena '" + subargs[0] + "' was not found!");
						return true;
					}
					// Players are taken out with removeAll before delete clears the arena's
					// section in the arenas configuration and drops the arena from the list.
					arena.removeAll();
					ArenaManager.delete(arena);
					sender.sendMessage(ChatColor.GREEN + "Arena '" + arena.name + "' was deleted!");
				}else if(getSubCommand(args).equalsIgnoreCase("stats")){
					if(!sender.hasPermission("zombies.play")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					String[] subargs = getArguments(args);
					
					if(subargs.length == 0){
						if(!(sender instanceof Player)){
							sender.sendMessage(ChatColor.RED + "This is a player-only command");
							return true;
						}
						Player p = (Player) sender;
						
						// Profiles are keyed by UUID string and seeded with 0 kills by playerjoin.
						if(!stats.contains(p.getUniqueId().toString())){
							p.sendMessage(ChatColor.RED + "Your profile was not found!");
							return true;
						}
						
						// getInt gives 0 when the kills key is missing under an existing profile.
						p.sendMessage(ChatColor.GRAY + "-- " + ChatColor.BLUE + "Your stats" + ChatColor.GRAY + " --\n"
								+ ChatColor.GRAY + "Kills: " + ChatColor.BLUE + stats.getInt(p.getUniqueId().toString() + ".kills"));
						if(ArenaManager.getArena(p) != null){
							p.sendMessage(ChatColor.GRAY + "In arena: " + ChatColor.BLUE + ArenaManager.getArena(p).name);
						}
					}else{
						Player target = Bukkit.getPlayer(subargs[0]);
						if(target == null){
							sender.sendMessage(ChatColor.RED + "Player was not found!");
							return true;
						}
						if(!target.isOnline()){
							sender.sendMessage(ChatColor.RED + "Player not found!");
							return true;
						}
						// When a player asks for their own name, the command is run again as "/z
						// stats" through chat, so the own-profile branch above answers it.
						if(sender instanceof Player){
							if(sender.getName().equalsIgnoreCase(target.getName())){
								((Player) sender).chat("/z stats");
								return true;
							}
						}
						
						if(!stats.contains(target.getUniqueId().toString())){
							sender.sendMessage(ChatColor.RED + "Could not find " + target.getName() + "'s profile!");
							return true;
						}
						
						sender.sendMessage(ChatColor.GRAY + "-- " + ChatColor.BLUE + target.getName() + "'s stats " + ChatColor.GRAY + "--\n"
								+ ChatColor.GRAY + "Kills: " + ChatColor.BLUE + stats.getInt(target.getUniqueId().toString() + ".kills"));
						if(ArenaManager.getArena(target) != null){
							sender.sendMessage(ChatColor.GRAY + "In arena: " + ChatColor.BLUE + ArenaManager.getArena(target).name);
						}
					}
				}else if(getSubCommand(args).equalsIgnoreCase("level") || getSubCommand(args).equalsIgnoreCase("lvl")){
					//Checks whether the player has permission
					if(!sender.hasPermission("zombies.admin")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					String[] subargs = getArguments(args);
					if(subargs.length < 2){
						sender.sendMessage(ChatColor.RED + "usage: /z lvl <add/edit/remove> <level>");
						return true;
					}
					if(subargs[0].equalsIgnoreCase("add")){
						// The key check uses the raw word; only then is the number parsed, and it
						// must be at least 1.
						if(level_rewards.contains("level_rewards." + subargs[1])){
							sender.sendMessage(ChatColor.RED + "That level was already added! Use '/z lvl edit " + subargs[1] + "' to edit it!");
							return true;
						}
						
						int level = 0;
						try{
							level = Integer.parseInt(subargs[1]);
						}catch(Exception e){
							sender.sendMessage(ChatColor.RED + "The level you're adding must be a number!");
							return true;
						}
						if(level < 1){
							sender.sendMessage(ChatColor.RED + "The level must be over 0!");
							return true;
						}
						// A new level starts with no items, so save stores only an "empty" marker
						// under it; items are added later with edit.
						ItemRewards itm = new ItemRewards(new ArrayList<ItemStack>());
						itm.level = level;
						itm.save(level_rewards, "level_rewards." + String.valueOf(level));
						sender.sendMessage(ChatColor.GREEN + "The level was added!");
					}else if(subargs[0].equalsIgnoreCase("edit")){
						//Checks whether the sender is a player
						if(!(sender instanceof Player)){
							sender.sendMessage(ChatColor.RED + "This is a player-only command!");
							return true;
						}
						Player p = (Player) sender;
						
						// Edit loads the stored items through the YamlConfiguration constructor,
						// opens them in a 27-slot inventory and records the pair in editing.
						// invclosed saves the items when that inventory is closed.
						if(!level_rewards.contains("level_rewards." + subargs[1])){
							sender.sendMessage(ChatColor.RED + "Could not find the selected level!");
							return true;
						}
						int level = 0;
						try{
							level = Integer.parseInt(subargs[1]);
						}catch(Exception e){
							sender.sendMessage(ChatColor.RED + "The level you're editing must be a number!");
							return true;
						}
						if(level < 1){
							sender.sendMessage(ChatColor.RED + "The level must be over 0!");
							return true;
						}
						ItemRewards itm = new ItemRewards(level_rewards, "level_rewards." + String.valueOf(level));
						itm.level = level;
						itm.openEditingInv(p);
						editing.put(p, itm);
						p.sendMessage(ChatColor.GREEN + "Now editing the level rewards for level " + level + ". Close the inventory to save it the items!");
					}else if(subargs[0].equalsIgnoreCase("remove") || subargs[0].equalsIgnoreCase("delete")){
						if(!level_rewards.contains("level_rewards." + subargs[1])){
							sender.sendMessage(ChatColor.RED + "That level wasn't added yet!");
							return true;
						}
						
						int level = 0;
						try{
							level = Integer.parseInt(subargs[1]);
						}catch(Exception e){
							sender.sendMessage(ChatColor.RED + "The level you're removing must be a number!");
							return true;
						}
						if(level < 1){
							sender.sendMessage(ChatColor.RED + "The level must be over 0!");
							return true;
						}
						// Setting the path to null removes the level and all of its items from
						// level_rewards.
						level_rewards.set("level_rewards." + String.valueOf(level), null);
						sender.sendMessage(ChatColor.GREEN + "The level was removed!");
					}else{
						sender.sendMessage(ChatColor.RED + "usage: /z lvl <add/edit/remove> <level>");
					}
				}else{
					// Unknown sub-commands still end at return true, so Bukkit does not print the
					// command's usage.
					sender.sendMessage(ChatColor.RED + "That sub-command was not found! Use '/z' to see a list of all sub-commands!");
				}
			}
		}else{
			// Returning false for any other command name makes Bukkit show that command's usage.
			return false;
		}
		return true;
	}
	
	/**
	 * Holds an ordered list of reward items for one level and converts it to and from YAML through
	 * CardboardBox, one indexed child per item.
	 */
	public static class ItemRewards{
		public List<ItemStack> itms;
		public int level;
		
		/**
		 * A null list becomes a new empty one; a given list is kept as the same object, so changes
		 * to it are shared with the caller.
		 */
		public ItemRewards(List<ItemStack> items){
			if(items == null){
				itms = new ArrayList<ItemStack>();
			}else{
				itms = items;
			}
		}
		
		/**
		 * Array elements are copied in order into a new list; a null array gives an empty list.
		 */
		public ItemRewards(ItemStack[] items){
			itms = new ArrayList<ItemStack>();
			if(items != null){
				for(ItemStack item : items) itms.add(item);
			}
		}
		
		/**
		 * Reads the children named 0, 1, 2 and so on under the path, stopping at the first missing
		 * index or after index 36, so at most 37 items load. With children 0, 1 and 3, only two
		 * items are read.
		 */
		public ItemRewards(YamlConfiguration config, String under){
			itms = new ArrayList<ItemStack>();
			for(int i = 0; i <= 36; i++){
				if(config.contains(under + "." + String.valueOf(i))){
					itms.add(new CardboardBox(config, under + "." + String.valueOf(i)).unbox());
				}else{
					break;
				}
			}
		}
		
		/**
		 * The path is cleared first so items from a longer earlier list do not remain: saving 2
		 * items over 5 leaves only .0 and .1. An empty list writes just "<at>.empty: true", which
		 * the loading constructor reads back as no items because there is no ".0".
		 */
		public void save(YamlConfiguration config, String at){
			config.set(at, null);
			if(itms.isEmpty()){
				config.set(at + ".empty", true);
				return;
			}
			for(int i = 0; i < itms.size(); i++){
				new CardboardBox(itms.get(i)).save(config, at + "." + String.valueOf(i));
			}
		}
		
		public void openEditingInv(Player p){
			// invclosed compares against this title text, so both strings must stay identical; the
			// inventory has 27 slots and item i goes into slot i.
			Inventory inv = Bukkit.createInventory(null, 27, ChatColor.RED + "Drag in items to add!");
			for(int i = 0; i < itms.size(); i++){
				inv.setItem(i, itms.get(i));
			}
			p.openInventory(inv);
		}
	}
	/**
	 * Manages all arenas in the plugin
	 * Like getting the arenas, finding players in arenas, etc..
	 * 
	 *
	 */
	
	public static class ArenaManager{
		/**
		 * Filled by start from arenas.yml and by /z create; every lookup below scans it in order.
		 */
		public static List<Arena> arenas; //Arena list, this contains all YOUR ARENAS!
		
		public static void init(){
			arenas = new ArrayList<Arena>(); //Initializes the temporary list of arenas that get stored
		}
		
		/**
		 * Matches by entity id against each arena's alive list, skipping arenas whose list is
		 * null.
		 */
		public static boolean isArenaEntity(Entity en){
			for(Arena arena : arenas){
				if(arena.alive == null) continue;
				for(Entity ent : arena.alive){
					if(ent.getEntityId() == en.getEntityId()){
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * Returns the first arena whose players list holds p, or null when the player is in none;
		 * the handlers treat null as "not in an arena".
		 */
		public static Arena getArena(Player p){
			for(Arena ar : arenas){
				if(ar.players.contains(p)) return ar;
			}
			return null;
		}
		
		/**
		 * Each name in the "arenas" string list is both the arena's name and the config path its
		 * data is read from.
		 */
		public static void start(YamlConfiguration config){
			List<String> arenas = config.getStringList("arenas"); //Gets a list with all arenas
			for(String name : arenas){
				ArenaManager.arenas.add(new Arena(name, config, name)); //Creates a arena for each found ArenaList:/arena
			}
		}
		
		/**
		 * The reverse of start: each arena saves under its own name, and the name list is rebuilt
		 * from the current arenas, so deleted arenas drop out of it.
		 */
		public static void end(YamlConfiguration config){
			List<String> arenas = new ArrayList<String>();
			for(Arena arena : ArenaManager.arenas){
				arenas.add(arena.name);
				arena.save(config, arena.name); //saves the arena
			}
			config.set("arenas", arenas);
		}
		
		public static Arena getArena(String name){
			for(Arena arena : arenas){
				if(arena.name.equalsIgnoreCase(name)){
					return arena;
				}
			}
			return null;
		}
		
		/**
		 * Picks the arena with the most players. On a tie the earlier arena stays, because only a
		 * strictly larger count replaces it: with sizes 2, 5 and 5 the second arena is chosen.
		 * With no arenas the player is told none was found.
		 */
		public static void autoJoin(Player p){
			Arena arena = null;
			for(int i = 0; i < ArenaManager.arenas.size(); i++){
				Arena a = ArenaManager.arenas.get(i);
				if(i == 0){
					arena = a;
				}else{
					if(a.players.size() > arena.players.size()){
						arena = a;
					}
				}
			}
			if(arena == null){
				p.sendMessage(ChatColor.RED + "No arena was found!");
				return;
			}
			arena.add(p);
			p.sendMessage(ChatColor.GREEN + "The arena '" + arena.name + "' was picked! Now joining.");
		}
	
		/**
		 * Clears the arena's section in the arenas configuration and removes it from the list, so
		 * end will not write it back.
		 */
		public static void delete(Arena arena){
			Main.arenas.set(arena.name, null);
			ArenaManager.arenas.remove(arena);
		}
	}
	
	
	/*
	 * Some fixes that prevent those annoying errors (Especially the block spawner!)
	 * Also moves the player to the arena after death, fixes items and prevent breaking blocks
	 */
	
	public static boolean isInSpawningList(Location location){
		// Compares only block x, y and z and ignores the world and fractions, so 10.2 and 10.9 on
		// the same block both match.
		for(Location loc : spawning){
			if(location.getBlockX() == loc.getBlockX() && location.getBlockY() == loc.getBlockY() && location.getBlockZ() == loc.getBlockZ()){
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void playerdeath(PlayerDeathEvent e){
		// Arena players die without dropping items or experience.
		if(ArenaManager.getArena(e.getEntity()) != null){
			e.getDrops().clear();
			e.setDroppedExp(0);
		}
	}
	
	@EventHandler
	public void playerDamage(EntityDamageByEntityEvent e){
		// A player hitting a player is cancelled when both are in some arena, not necessarily the
		// same one.
		if(e.getDamager() instanceof Player){
			if(e.getEntity() instanceof Player){
				Player damager = (Player) e.getDamager();
				Player damaged = (Player) e.getEntity();
				if(ArenaManager.getArena(damager) != null){
					if(ArenaManager.getArena(damaged) != null){
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	@EventHandler
	public void entityspawned(CreatureSpawnEvent e){
		// With cancel_creature_spawning on, spawns outside the listed blocks are cancelled and a
		// matched spawn calls spawning.remove with the event location; with it off, the list is
		// emptied on every spawn.
		if(config.getBoolean("cancel_creature_spawning")){
			if(!isInSpawningList(e.getLocation())){
				e.setCancelled(true);
			}else{
				spawning.remove(e.getLocation());
			}
		}else{
			spawning.clear();
		}
	}
	
	@EventHandler
	public void invclosed(InventoryCloseEvent e){
		// Only closes of the editing inventory by a player listed in editing get through; other
		// inventories, or players not in editing, return at once.
		if(!e.getInventory().getTitle().equals(ChatColor.RED + "Drag in items to add!") || !editing.containsKey(e.getPlayer())) return;
		Player p = (Player) e.getPlayer();
		ItemRewards itms = editing.get(p);
		itms.itms.clear();
		// Empty slots are skipped, so gaps close up: items in slots 0 and 5 are saved as indexes 0
		// and 1.
		for(int i = 0; i < 27; i++){
			if(e.getInventory().getItem(i) != null){
				itms.itms.add(e.getInventory().getItem(i));
			}
		}
		// The entry is removed before saving, so a later close by this player is not taken as
		// another edit.
		editing.remove(p);
		itms.save(level_rewards, "level_rewards." + String.valueOf(itms.level));
		p.sendMessage(ChatColor.GREEN + "The items were added and saved to level " + itms.level + "!");
	}
	
	@EventHandler
	public void killed(EntityDeathEvent e){
		// A kill counts only for an entity in an arena's alive list that was killed by a player
		// who is in an arena. Drops and experience are cleared, and the player's entry in
		// arena.kills goes up by one before update runs.
		if(ArenaManager.isArenaEntity(e.getEntity())){
			if(e.getEntity().getKiller() instanceof Player){
				Player p = e.getEntity().getKiller();
				Arena arena = ArenaManager.getArena(p);
				if(arena != null){
					e.getDrops().clear();
					e.setDroppedExp(0);
					arena.kills.put(p, arena.kills.get(p) + 1);
					arena.update();
				}
			}
		}
	}
	
	@EventHandler
	public void quit(PlayerQuitEvent e){
		if(ArenaManager.getArena(e.getPlayer()) != null){
			ArenaManager.getArena(e.getPlayer()).remove(e.getPlayer());
		}
	}
	
	@EventHandler
	public void respawn(PlayerRespawnEvent e){
		// The respawn point becomes the arena's playerSpawn, and then the arena's killed is called
		// for the player.
		if(ArenaManager.getArena(e.getPlayer()) != null){
			e.setRespawnLocation(ArenaManager.getArena(e.getPlayer()).playerSpawn);
			ArenaManager.getArena(e.getPlayer()).killed(e.getPlayer());
		}
	}
	
	/*
	 * Some new signs
	 */
	
	@EventHandler
	public void signchange(SignChangeEvent e){
		// A "[zJOIN]" sign whose second line names an existing arena is linked to it: the location
		// is stored and updateSign writes the block. The event's four lines are then copied from
		// the block, so the placed sign keeps that text instead of what was typed.
		if(e.getLine(0).equalsIgnoreCase("[zJOIN]")){
			if(ArenaManager.getArena(e.getLine(1)) != null){
				Arena arena = ArenaManager.getArena(e.getLine(1));
				arena.sign = e.getBlock().getLocation();
				arena.updateSign();
				for(int i = 0; i < 4; i++) e.setLine(i, ((Sign) e.getBlock().getState()).getLine(i));
				e.getPlayer().sendMessage(ChatColor.GREEN + "Successfully set the sign for the arena '" + arena.name + "'!");
			}else{
				// With no arena name the sign becomes a blue "[zJOIN]", which signclick treats as
				// auto-join; an unknown name turns the sign into a red error message.
				if(e.getLine(1) == null || e.getLine(1).isEmpty()){
					e.setLine(0, ChatColor.BLUE + "[zJOIN]");
				}else{
					String name = e.getLine(1);
					e.setLine(0, ChatColor.RED + "[zERROR]");
					e.setLine(1, ChatColor.RED + "The arena");
					e.setLine(2, ChatColor.RED + "\"" + name + "\"");
					e.setLine(3, ChatColor.RED + "Was not found!");
				}
			}
		}
		// "[zleave]" in any letter case becomes the blue "[zLEAVE]" that signclick matches
		// exactly.
		if(e.getLine(0).equalsIgnoreCase("[zleave]")){
			e.setLine(0, ChatColor.BLUE + "[zLEAVE]");
		}
	}
	
	@EventHandler
	public void entitydamage(EntityDamageByEntityEvent e){
		// When a player who is in an arena hits an arena entity, that player's arena runs
		// updateZombies.
		if(ArenaManager.isArenaEntity(e.getEntity())){
			if(e.getDamager() instanceof Player){
				Arena arena = ArenaManager.getArena((Player) e.getDamager());
				if(arena != null){
					arena.updateZombies();
				}
			}
		}
	}
	
	@EventHandler
	public void playerjoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		if(p.getScoreboard().getTeam("SBlib") != null){
			p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		}
		// New players get a stats profile with 0 kills, which the stats sub-command needs.
		if(!stats.contains(e.getPlayer().getUniqueId().toString())){
			stats.set(e.getPlayer().getUniqueId().toString() + ".kills", 0);
		}
	}
	
	@EventHandler
	public void blockbreak(BlockBreakEvent e){
		// Arena players without zombies.admin cannot break blocks; blockplace below applies the
		// same rule to placing.
		if(ArenaManager.getArena(e.getPlayer()) != null){
			if(!e.getPlayer().hasPermission("zombies.admin")){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void blockplace(BlockPlaceEvent e){
		if(ArenaManager.getArena(e.getPlayer()) != null){
			if(!e.getPlayer().hasPermission("zombies.admin")){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void signclick(PlayerInteractEvent e){
		if(!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			return;
		}
		// getClickedBlock is present for RIGHT_CLICK_BLOCK, which is checked first.
		if(!(e.getClickedBlock().getState() instanceof Sign)){
			return;
		}
		Sign sign = (Sign) e.getClickedBlock().getState();
		// The first line must match exactly, colour code included. Blue "[JOIN]" with a known
		// arena joins it by name, blue "[zJOIN]" runs /z join with no name, which auto-joins, and
		// blue "[zLEAVE]" runs /z leave. Sending these as chat means onCommand's permission checks
		// still apply.
		if(sign.getLine(0).equals(ChatColor.BLUE + "[JOIN]")){
			if(ArenaManager.getArena(sign.getLine(1)) != null){
				e.getPlayer().chat("/z join " + sign.getLine(1));
			}
		}
		if(sign.getLine(0).equals(ChatColor.BLUE + "[zJOIN]")){
			e.getPlayer().chat("/z join");
		}
		if(sign.getLine(0).equals(ChatColor.BLUE + "[zLEAVE]")){
			e.getPlayer().chat("/z leave");
		}
	}
	
	@EventHandler
	public void itmbreak(PlayerItemBreakEvent e){
		if(ArenaManager.getArena(e.getPlayer()) != null){
			// For arena players the broken item's durability is set to 0, the undamaged value.
			e.getBrokenItem().setDurability((short) 0);
		}
	}
	
	/*
	 * Handy tools for locations (All location converting goes here!)
	 */
	
	public static String make(Location loc){
		// Writes the world name, x, y, z, yaw and pitch joined by ":", for example
		// "world:10.5:64.0:-3.2:90.0:0.0"; get reads the same six fields back in that order.
		return loc.getWorld().getName() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ() + ":" + loc.getYaw() + ":" + loc.getPitch();
	}
	
	public static Location get(String value){
		String[] split = value.split(":");
		// getWorld gives null when no loaded world has that name, and the Location is then built
		// with a null world.
		World world = Bukkit.getWorld(split[0]);
		double x = Double.parseDouble(split[1]);
		double y = Double.parseDouble(split[2]);
		double z = Double.parseDouble(split[3]);
		float yaw = Float.parseFloat(split[4]);
		float pitch = Float.parseFloat(split[5]);
		return new Location(world, x, y, z, yaw, pitch);
	}
	
	/**
	 * Same as get(String) but casts first, for raw objects read from a configuration; a value that
	 * is not a String throws ClassCastException.
	 */
	public static Location get(Object value){
		String[] split = ((String) value).split(":");
		World world = Bukkit.getWorld(split[0]);
		double x = Double.parseDouble(split[1]);
		double y = Double.parseDouble(split[2]);
		double z = Double.parseDouble(split[3]);
		float yaw = Float.parseFloat(split[4]);
		float pitch = Float.parseFloat(split[5]);
		return new Location(world, x, y, z, yaw, pitch);
	}
	
	/**
	 * Reads only the first four fields, so it accepts makeBlock output and also full make strings,
	 * dropping yaw and pitch.
	 */
	public static Location getBlock(String value){
		String[] split = value.split(":");
		World world = Bukkit.getWorld(split[0]);
		double x = Double.parseDouble(split[1]);
		double y = Double.parseDouble(split[2]);
		double z = Double.parseDouble(split[3]);
		return new Location(world, x, y, z);
	}
	
	public static String makeBlock(Location loc){
		// Uses block coordinates, which round down: x 10.7 gives 10 and z -3.2 gives -4.
		return loc.getWorld().getName() + ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ();
	}
	
	/*
	 * Handy tools for Command Managing
	 */
	
	//Gets the first argument as the sub command argument 
	public static String getSubCommand(String[] args){
		// Callers must pass at least one argument; onCommand calls this only after the args.length
		// == 0 case has returned.
		return args[0];
	}
	
	//Copies the list, removing the old sub command argument
	public static String[] getArguments(String[] args){
		// args must not be empty, since the new length is args.length - 1; for example ["kick",
		// "Alpha", "Bob"] gives ["Alpha", "Bob"].
		String[] result = new String[args.length - 1];
		for(int i = 1; i < args.length; i++){
			result[i - 1] = args[i];
		}
		return result;
	}
}
