// The stand-in server's console: loads and enables the plug-in for a server folder (default "server"),
// reads one action a line from standard input, fires the events a server fires for it, does what a
// server does after them unless cancelled, and on "stop" or end of input disables the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

public class Console {
	private final Server server;

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "server");
		Server server = new Server(folder);
		server.echo = true;
		server.enable();
		System.out.println("Plug-in enabled");
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (line.isBlank()) continue;
			System.out.println("> " + line);
			try {
				System.out.println(console.act(line.trim()));
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		server.disable();
		for (File data : new File(folder, "plugins").listFiles()) {
			System.out.println("Plug-in disabled; " + data + " holds " + String.join(", ", data.list()));
		}
	}

	/** Runs one action and says what happened. */
	public String act(String line) {
		String[] w = line.split(" +");
		switch (w[0]) {
		case "join":
			return server.join(w[1], w.length > 2 && w[2].equals("op")).getName() + " joined";
		case "console":
			server.dispatchCommand(server.console, rest(line, 1));
			return "done";
		case "spawn":
			return server.getWorlds().get(0).spawnEntity(new Location(server.getWorlds().get(0), d(w[1]), d(w[2]), d(w[3])), EntityType.ZOMBIE).isDead() ? "cancelled" : "a zombie spawned";
		case "look":
			return block(w, 1).getState() instanceof Sign ? String.join(" | ", lines((Sign) block(w, 1).getState())) : "no sign";
		}
		Player p = server.getPlayer(w[1]);
		if (p == null) return "no player " + w[1];
		switch (w[0]) {
		case "quit":
			server.quit(p);
			return p.getName() + " left";
		case "chat":
			p.chat(rest(line, 2));
			return "done";
		case "move":
			p.teleport(new Location(p.getWorld(), d(w[2]), d(w[3]), d(w[4]), w.length > 6 ? (float) d(w[5]) : 0, w.length > 6 ? (float) d(w[6]) : 0));
			return p.getName() + " is at " + p.getLocation();
		case "hit":
			LivingEntity target = w[2].equals("zombie") ? zombie() : server.getPlayer(w[2]);
			EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(p, target, d(w[3]));
			if (fire(damage)) return "cancelled";
			target.damage(damage.getDamage(), p);
			return target.isDead() ? death(target) : "health " + target.getHealth();
		case "kill":
			Zombie zombie = zombie();
			zombie.damage(zombie.getHealth(), p);
			return death(zombie);
		case "die":
			p.setHealth(0);
			return death(p);
		case "sign":
			Block sign = block(w, 2);
			sign.setType(Material.SIGN_POST);
			String[] text = Arrays.copyOf(rest(line, 5).split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) if (text[i] == null) text[i] = "";
			SignChangeEvent change = new SignChangeEvent(sign, p, text);
			if (fire(change)) return "cancelled";
			Sign state = (Sign) sign.getState();
			for (int i = 0; i < 4; i++) state.setLine(i, change.getLine(i));
			state.update();
			return String.join(" | ", lines(state));
		case "click":
			fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(w, 2)));
			return "clicked";
		case "place":
			if (fire(new BlockPlaceEvent(block(w, 2), p))) return "cancelled";
			block(w, 2).setType(Material.STONE);
			return "placed";
		case "break":
			if (fire(new BlockBreakEvent(block(w, 2), p))) return "cancelled";
			block(w, 2).setType(Material.AIR);
			return "broken";
		case "put":
			Inventory inv = p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory();
			inv.setItem(Integer.parseInt(w[2]), new ItemStack(Material.valueOf(w[3].toUpperCase()), w.length > 4 ? Integer.parseInt(w[4]) : 1));
			return "put into " + inv.getTitle();
		case "close":
			if (p.getOpenInventory() == null) return "no inventory open";
			fire(new InventoryCloseEvent(p, p.getOpenInventory()));
			p.closeInventory();
			return "closed";
		case "breakitem":
			ItemStack item = p.getInventory().getItem(Integer.parseInt(w[2]));
			// Fires the break event after one point of wear, whatever the item's durability; a
			// server fires it only when the damage runs past the item's maximum.
			item.setDurability((short) (item.getDurability() + 1));
			fire(new PlayerItemBreakEvent(p, item));
			p.getInventory().setItem(Integer.parseInt(w[2]), null);
			return item.getType() + " broke at damage " + item.getDurability();
		case "show":
			return show(p);
		}
		return "unknown action " + w[0];
	}

	/** Fires the event and tells whether it was cancelled. */
	private boolean fire(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	/** A dead zombie drops its equipment and 5 exp; a dead player drops the inventory and respawns. */
	private String death(LivingEntity entity) {
		if (!(entity instanceof Player)) {
			// The drops here are only a worn helmet, with 5 exp; a server's zombie may also drop
			// rotten flesh and other items it holds or wears.
			List<ItemStack> drops = new ArrayList<ItemStack>();
			if (entity.getEquipment().getHelmet() != null) drops.add(entity.getEquipment().getHelmet());
			EntityDeathEvent event = new EntityDeathEvent(entity, drops, 5);
			fire(event);
			return "the zombie at " + entity.getLocation() + " died, drops " + event.getDrops() + ", exp " + event.getDroppedExp();
		}
		Player p = (Player) entity;
		List<ItemStack> drops = new ArrayList<ItemStack>(Arrays.asList(p.getInventory().getContents()));
		drops.removeIf(item -> item == null);
		PlayerDeathEvent event = new PlayerDeathEvent(p, drops, 0);
		fire(event);
		p.getInventory().clear();
		// The respawn point here is fixed at 0 64 0; a server offers the player's bed or the world
		// spawn.
		PlayerRespawnEvent respawn = new PlayerRespawnEvent(p, new Location(p.getWorld(), 0, 64, 0));
		fire(respawn);
		p.setHealth(20);
		p.teleport(respawn.getRespawnLocation());
		return p.getName() + " died, drops " + event.getDrops() + ", exp " + event.getDroppedExp() + "; respawned at " + p.getLocation();
	}

	private String show(Player p) {
		StringBuilder out = new StringBuilder(p.getName() + " at " + p.getLocation() + ", food " + p.getFoodLevel());
		for (int i = 0; i < p.getInventory().getSize(); i++) {
			if (p.getInventory().getItem(i) != null) out.append("\n  slot " + i + ": " + p.getInventory().getItem(i));
		}
		out.append("\n  armour: " + p.getEquipment().getHelmet() + ", " + p.getEquipment().getChestplate() + ", "
				+ p.getEquipment().getLeggings() + ", " + p.getEquipment().getBoots());
		Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (sidebar != null) {
			out.append("\n  sidebar: " + sidebar.getDisplayName());
			for (String line : sidebar.getScores().keySet()) out.append("\n    " + line);
		}
		return ChatColor.stripColor(out.toString());
	}

	/** The first living zombie of the worlds. */
	public Zombie zombie() {
		for (World world : server.getWorlds()) {
			for (Entity entity : world.getEntities()) {
				if (entity instanceof Zombie) return (Zombie) entity;
			}
		}
		throw new IllegalStateException("no living zombie");
	}

	private Block block(String[] w, int at) {
		return server.getWorlds().get(0).getBlockAt(new Location(server.getWorlds().get(0), d(w[at]), d(w[at + 1]), d(w[at + 2])));
	}

	private static String[] lines(Sign sign) {
		String[] lines = new String[4];
		for (int i = 0; i < 4; i++) lines[i] = ChatColor.stripColor(sign.getLine(i));
		return lines;
	}

	/** The text after the first words of the line. */
	private static String rest(String line, int words) {
		return line.split(" +", words + 1)[words];
	}

	private static double d(String number) {
		return Double.parseDouble(number);
	}
}
