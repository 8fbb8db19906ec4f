package zombies;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server on a new folder, loading the plug-in from plugin.yml; the console's actions. */
abstract class ServerTest {
	@TempDir
	File folder;
	Server server;
	Console console;

	@BeforeEach
	void start() throws ReflectiveOperationException {
		server = new Server(folder);
		server.enable();
		console = new Console(server);
	}

	void restart() throws Exception {
		server.disable();
		start();
	}

	String act(String line) {
		return console.act(line);
	}

	Player join(String name, boolean op) {
		return server.join(name, op);
	}

	/** Runs a command line as the console and gives its last answer. */
	String console(String command) {
		server.dispatchCommand(server.console, command);
		return last(server.console.messages);
	}

	/** Has the player type the text and gives the last message the player got. */
	static String run(Player p, String text) {
		p.chat(text);
		return last(p.messages);
	}

	static String last(List<String> messages) {
		return ChatColor.stripColor(messages.get(messages.size() - 1));
	}

	static Location at(double x, double y, double z) {
		return new Location(Bukkit.getWorld("world"), x, y, z);
	}

	static List<String> sidebar(Player p) {
		List<String> lines = new ArrayList<String>();
		for (String line : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScores().keySet()) lines.add(ChatColor.stripColor(line));
		return lines;
	}

	File file(String name) {
		return new File(folder, "plugins/Zombies/" + name);
	}

	YamlConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** Op Steve makes arena a1 with a spawner at 10 64 10 and the player spawn at 0 64 20, then stands at 5 70 5. */
	Player arena(int difficulty) {
		Player steve = join("Steve", true);
		run(steve, "/z create a1 " + difficulty);
		act("move Steve 10 64 10");
		run(steve, "/z set a1 spawner");
		act("move Steve 0 64 20");
		run(steve, "/z set a1 playerspawn");
		act("move Steve 5 70 5");
		return steve;
	}
}
