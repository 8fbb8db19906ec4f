// Stand-in for the Bukkit server API: a scoreboard's objectives and teams, each name registered once.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
	final Map<String, Objective> objectives = new LinkedHashMap<String, Objective>();
	final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		objectives.put(name, new Objective(this, name));
		return objectives.get(name);
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	/** The objective shown in that slot, or null. */
	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives.values()) {
			if (objective.getDisplaySlot() == slot) return objective;
		}
		return null;
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		teams.put(name, new Team(this, name));
		return teams.get(name);
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	/** The entries with a score in any objective. */
	public Set<String> getEntries() {
		Set<String> entries = new HashSet<String>();
		for (Objective objective : objectives.values()) entries.addAll(objective.scores.keySet());
		return entries;
	}

	/** Drops the entry from every objective. */
	public void resetScores(String entry) {
		for (Objective objective : objectives.values()) objective.scores.remove(entry);
	}
}
