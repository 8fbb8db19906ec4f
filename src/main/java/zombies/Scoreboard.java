/*
 * Gives each tracked player their own Bukkit scoreboard, holding a sidebar of text lines plus
 * teams that carry name prefixes and suffixes. On every board the owner sits in team "SBlib", and
 * each other tracked player sits in a team named after them. A prefix shown to one viewer is
 * therefore set on that viewer's board. init must run first because the maps start null, and
 * addPlayer must come before any line or prefix call for that player. Line text lives in a
 * per-player list and is shown through sidebar scores.
 */
package zombies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

public class Scoreboard {

	/**
	 * Board per tracked player, keyed by the Player object.
	 */
	private static HashMap<Player, org.bukkit.scoreboard.Scoreboard> scoreboards;
	private static HashMap<Player, List<String>> lines;

	public static void init() {
		scoreboards = new HashMap<Player, org.bukkit.scoreboard.Scoreboard>();
		lines = new HashMap<Player, List<String>>();
	}

	/**
	 * Changes how p appears on every tracked board: through "SBlib" on p's own board and through
	 * the team named p on the others.
	 */
	public static void setPrefix(Player p, String prefix) {
		for (Map.Entry<Player, org.bukkit.scoreboard.Scoreboard> en : scoreboards.entrySet()) {
			if (en.getKey().getName().equals(p.getName())) {
				en.getValue().getTeam("SBlib").setPrefix(prefix);
				continue;
			}
			en.getValue().getTeam(p.getName()).setPrefix(prefix);
		}
	}

	public static void setSuffix(Player p, String suffix) {
		for (Map.Entry<Player, org.bukkit.scoreboard.Scoreboard> en : scoreboards.entrySet()) {
			if (en.getKey().getName().equals(p.getName())) {
				en.getValue().getTeam("SBlib").setSuffix(suffix);
				continue;
			}
			en.getValue().getTeam(p.getName()).setSuffix(suffix);
		}
	}

	/**
	 * Loops over every pair, including each player with themself, so 3 players make 9 calls and
	 * each member sees the prefix on all members.
	 */
	public static void setGroupPrefix(List<Player> players, String prefix) {
		for (Player p : players) {
			for (Player p2 : players) {
				setPrivatePrefix(p, p2, prefix);
			}
		}
	}

	public static void setGroupSuffix(List<Player> players, String suffix) {
		for (Player p : players) {
			for (Player p2 : players) {
				setPrivateSuffix(p, p2, suffix);
			}
		}
	}

	/**
	 * The below-name objective is registered once and reused on later calls.
	 */
	public static void addSubname(Player p, String message) {
		Objective obj = scoreboards.get(p).getObjective("subname");
		if (obj == null) obj = scoreboards.get(p).registerNewObjective("subname", "dummy");
		obj.setDisplaySlot(DisplaySlot.BELOW_NAME);
		obj.setDisplayName(message);
	}

	public static void setPrivatePrefix(Player to, Player p, String prefix) {
		if (to.getName().equals(p.getName())) {
			scoreboards.get(p).getTeam("SBlib").setPrefix(prefix);
		} else {
			scoreboards.get(to).getTeam(p.getName()).setPrefix(prefix);
		}
	}

	public static void setPrivateSuffix(Player to, Player p, String suffix) {
		if (to.getName().equals(p.getName())) {
			scoreboards.get(p).getTeam("SBlib").setSuffix(suffix);
		} else {
			scoreboards.get(to).getTeam(p.getName()).setSuffix(suffix);
		}
	}

	public static void setObjectiveDisplayname(Player p, String displayname) {
		scoreboards.get(p).getObjective(DisplaySlot.SIDEBAR).setDisplayName(displayname);
	}

	/**
	 * Raises each existing line's score by one, then gives the new text score 1. For example A and
	 * B at 2 and 1 become 3 and 2, and C takes 1, so the sidebar reads A, B, C from the top.
	 */
	public static void addLine(Player p, String text) {
		for (String line : lines.get(p)) {
			scoreboards.get(p).getObjective(DisplaySlot.SIDEBAR).getScore(line)
					.setScore(scoreboards.get(p).getObjective(DisplaySlot.SIDEBAR).getScore(line).getScore() + 1);
		}
		lines.get(p).add(text);
		scoreboards.get(p).getObjective(DisplaySlot.SIDEBAR).getScore(text).setScore(1);
	}

	/**
	 * The line number is 1-based, and a number outside the list makes List.set throw
	 * IndexOutOfBoundsException.
	 */
	public static void setLine(Player p, int line, String text) {
		lines.get(p).set(line - 1, text);
		refresh(p);
	}

	public static void refresh(Player p) {
		// Every entry is reset, so lines dropped by removeLine or replaced by setLine go too.
		for (String entry : scoreboards.get(p).getEntries()) scoreboards.get(p).resetScores(entry);
		// addLine appends to the list, so re-add from a copy
		List<String> current = new ArrayList<String>(lines.get(p));
		lines.get(p).clear();
		for (String line : current) {
			addLine(p, line);
		}
	}

	/**
	 * Only hides the lines from the sidebar and keeps the list, so a later refresh shows them
	 * again; deleteLines also empties the list.
	 */
	public static void removeLines(Player p) {
		for (String line : lines.get(p)) {
			scoreboards.get(p).resetScores(line);
		}
	}

	public static void deleteLines(Player p) {
		removeLines(p);
		lines.get(p).clear();
	}

	/**
	 * Changes the list only; the sidebar follows on the next refresh or setLine.
	 */
	public static void removeLine(Player p, int line) {
		lines.get(p).remove(line - 1);
	}

	/**
	 * Removes only the first matching text.
	 */
	public static void removeLine(Player p, String text) {
		lines.get(p).remove(text);
	}

	public static void addPlayer(Player p) {
		org.bukkit.scoreboard.Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
		// The player's own board is reused, keeping any teams and objectives already on it; one
		// holding the "SBlib" team belongs to another tracked player, so a new board is taken then.
		if (p.getScoreboard() != null && p.getScoreboard().getTeam("SBlib") == null) {
			sb = p.getScoreboard();
		}
		Objective obj = null;
		if (sb.getObjective("scoreboard") == null) {
			obj = sb.registerNewObjective("scoreboard", "dummy");
		} else {
			obj = sb.getObjective("scoreboard");
		}
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName("&l&7Unset");
		if (sb.getTeam("SBlib") == null) {
			sb.registerNewTeam("SBlib");
		}
		sb.getTeam("SBlib").addPlayer(p);
		// Cross-registers teams: the new board gets one per existing player, and each existing
		// board gets one for p. Because p is put in the map only afterwards, p never gets a team
		// of its own name.
		for (Map.Entry<Player, org.bukkit.scoreboard.Scoreboard> en : scoreboards.entrySet()) {
			sb.registerNewTeam(en.getKey().getName());
			sb.getTeam(en.getKey().getName()).addPlayer(en.getKey());
			en.getValue().registerNewTeam(p.getName());
			en.getValue().getTeam(p.getName()).addPlayer(p);
		}
		p.setScoreboard(sb);
		scoreboards.put(p, sb);
		lines.put(p, new ArrayList<String>());
	}

	/**
	 * Returns a new list built from the map's keys.
	 */
	public static List<Player> getPlayers() {
		List<Player> r = new ArrayList<Player>();
		for (Map.Entry<Player, org.bukkit.scoreboard.Scoreboard> en : scoreboards.entrySet()) {
			r.add(en.getKey());
		}
		return r;
	}

	/**
	 * Unregisters each player's name team from the other boards, gives each player a fresh empty
	 * board, then empties both maps.
	 */
	public static void removeAll() {
		for (Player p : getPlayers()) {
			if (!scoreboards.containsKey(p)) {
				return;
			}
			for (Map.Entry<Player, org.bukkit.scoreboard.Scoreboard> en : scoreboards.entrySet()) {
				// a player's own scoreboard holds them in "SBlib", not a team of their name
				if (en.getKey().getName().equals(p.getName())) {
					continue;
				}
				en.getValue().getTeam(p.getName()).unregister();
			}
			p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		}
		scoreboards.clear();
		lines.clear();
	}

	public static void removePlayer(Player p) {
		if (!scoreboards.containsKey(p)) {
			return;
		}
		// p is taken out of the map before the loop, so the loop visits only the other boards,
		// which hold a team named p.
		scoreboards.remove(p);
		lines.remove(p);
		for (Map.Entry<Player, org.bukkit.scoreboard.Scoreboard> en : scoreboards.entrySet()) {
			en.getValue().getTeam(p.getName()).unregister();
		}
		p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
	}

	public static boolean contains(Player p) {
		return scoreboards.containsKey(p);
	}

}
