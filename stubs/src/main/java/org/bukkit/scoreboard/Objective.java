// Stand-in for the Bukkit server API: an objective with a display name, a slot and its entries' scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard scoreboard;
	private String displayName;
	private DisplaySlot slot;
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	Objective(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	/** Takes the slot from the objective that had it. */
	public void setDisplaySlot(DisplaySlot slot) {
		for (Objective other : scoreboard.objectives.values()) {
			if (other.slot == slot) other.slot = null;
		}
		this.slot = slot;
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}

	/** The entries from the highest score to the lowest, as a sidebar shows them. */
	public Map<String, Integer> getScores() {
		Map<String, Integer> sorted = new LinkedHashMap<String, Integer>();
		scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
				.forEach(en -> sorted.put(en.getKey(), en.getValue()));
		return sorted;
	}
}
