// Stand-in for the Bukkit server API: an online player. Permissions follow plugin.yml's defaults unless
// set with addAttachment; received messages are kept in order.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender {
	public final List<String> messages = new ArrayList<String>();
	private final String name;
	private final boolean op;
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private boolean online = true;
	private int foodLevel = 20;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

	public Player(String name, boolean op, Location location) {
		super(location);
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	/** As an offline-mode server makes it, so a name keeps its id across restarts. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().log(name, message);
	}

	@Override
	public boolean hasPermission(String node) {
		Boolean set = permissions.get(node.toLowerCase());
		return set != null ? set : Bukkit.getServer().permissionDefault(this, node);
	}

	public void addAttachment(Plugin plugin, String node, boolean value) {
		permissions.put(node.toLowerCase(), value);
	}

	/** Text starting with "/" runs that command as this player; other text goes to every player. */
	public void chat(String text) {
		if (text.startsWith("/")) {
			Bukkit.getServer().dispatchCommand(this, text.substring(1));
		} else {
			for (Player player : Bukkit.getOnlinePlayers()) player.sendMessage("<" + name + "> " + text);
		}
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** The stand-in has no sound to play. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}
}
