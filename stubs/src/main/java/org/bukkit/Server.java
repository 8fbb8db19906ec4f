// Stand-in for the Bukkit server: loads the plug-in from plugin.yml, runs its commands, lets players
// join and quit, and holds the worlds, players, plug-in manager and scoreboards.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	/** Whether messages are printed as they arrive, as the console does. */
	public boolean echo;
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	private final File folder;
	/** Where each world's blocks are kept between a disable and the next start. */
	private final File worldsFile;
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final List<World> worlds = new ArrayList<World>();
	private final List<Player> players = new ArrayList<Player>();
	private YamlConfiguration description;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
		worldsFile = new File(folder, "worlds.yml");
		Bukkit.setServer(this);
		worlds.add(new World("world"));
		// The worlds' blocks written on the last disable, read back before the plug-in is enabled.
		if (!worldsFile.exists()) return;
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(worldsFile);
		for (World world : worlds) {
			if (saved.isConfigurationSection(world.getName())) world.load(saved.getConfigurationSection(world.getName()));
		}
	}

	/** Reads plugin.yml from the class path, creates the main class and enables it. */
	public void enable() throws ReflectiveOperationException {
		description = YamlConfiguration.loadConfiguration(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(plugins, description.getString("name")));
		plugin.onEnable();
	}

	/** Disables the plug-in, then writes each world's blocks to worlds.yml in the server folder. */
	public void disable() throws IOException {
		plugin.onDisable();
		YamlConfiguration saved = new YamlConfiguration();
		for (World world : worlds) world.save(saved.createSection(world.getName()));
		saved.save(worldsFile);
	}

	/** Runs a command line, without its slash, by the command's name or alias from plugin.yml. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String label = words[0];
		for (String name : description.getConfigurationSection("commands").getKeys(false)) {
			if (name.equalsIgnoreCase(label) || description.getStringList("commands." + name + ".aliases").stream().anyMatch(label::equalsIgnoreCase)) {
				return plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** A permission's default from plugin.yml: true, false, op or not op; an undeclared node is op only. */
	public boolean permissionDefault(Player player, String node) {
		String value = description.getString("permissions." + node.toLowerCase() + ".default", "op");
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("op") && player.isOp()
				|| value.equalsIgnoreCase("not op") && !player.isOp();
	}

	public Player join(String name, boolean op) {
		Player player = new Player(name, op, new Location(worlds.get(0), 0, 64, 0));
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
		player.setOnline(false);
	}

	/** Prints a message for the console, colour codes dropped, one line for each line. */
	public void log(String to, String message) {
		if (!echo) return;
		for (String line : message.split("\n")) System.out.println("[" + to + "] " + ChatColor.stripColor(line));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players);
	}

	/** The player of that name, else the first whose name starts with it, ignoring case. */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		for (Player player : players) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) return player;
		}
		return null;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) return world;
		}
		return null;
	}
}
