// Stand-in for the Bukkit server API: a team of players with the prefix and suffix shown on their names.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	private String prefix = "", suffix = "";
	private final Set<String> players = new HashSet<String>();

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void addPlayer(Player player) {
		players.add(player.getName());
	}

	/** Takes the team off its scoreboard. */
	public void unregister() {
		scoreboard.teams.remove(name);
	}
}
