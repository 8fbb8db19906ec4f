/*
 * Exercises the plug-in's helper classes directly, without going through commands. It covers item
 * serialisation to YAML, level reward lists, item categories and ranks, the cache of YAML files,
 * per-player scoreboards, location strings and zombie health names. Most tests write through a
 * helper and read the result back through YAML, the file system or the server's objects, so that
 * any lost or changed value shows up.
 */
package zombies;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

import zombies.Categories.ItemCategory;

/** The public helpers the jobs rest on, each by its rules. */
class HelpersTest extends ServerTest {
	@Test
	void cardboardBoxKeepsAnItemThroughYaml() throws Exception {
		// The legacy constructor takes the type id, amount, durability and data byte; each of
		// these is checked after the round trip.
		ItemStack item = new ItemStack(Material.IRON_SWORD.getId(), 3, (short) 7, (byte) 2);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.RED + "Blade");
		meta.setLore(List.of(ChatColor.GOLD + "old", "plain"));
		item.setItemMeta(meta);
		// addUnsafeEnchantments skips level checks, so level 9 is stored as given and must come
		// back unchanged.
		item.addUnsafeEnchantments(Map.of(Enchantment.getById(16), 9));
		YamlConfiguration yaml = new YamlConfiguration();
		new CardboardBox(item).save(yaml, "item");
		// Colours are saved with '&' in place of the section sign, so RED becomes "&c" and GOLD
		// becomes "&6" in the stored text.
		assertEquals("&cBlade", yaml.getString("item.displayname"));
		assertEquals(List.of("&6old", "plain"), yaml.getStringList("item.lore"));
		// Loading a new config from the saved text shows the values survive YAML text itself, not
		// just the in-memory tree.
		YamlConfiguration read = new YamlConfiguration();
		read.loadFromString(yaml.saveToString());
		ItemStack back = CardboardBox.unbox(read, "item");
		assertEquals(267, back.getTypeId());
		assertEquals(3, back.getAmount());
		assertEquals(7, back.getDurability());
		assertEquals(2, back.getData().getData());
		assertEquals(ChatColor.RED + "Blade", back.getItemMeta().getDisplayName());
		assertEquals(List.of(ChatColor.GOLD + "old", "plain"), back.getItemMeta().getLore());
		assertEquals(Map.of(Enchantment.getById(16), 9), back.getEnchantments());
		new CardboardBox(new ItemStack(Material.BOW)).save(yaml, "bow");
		// A bow with no display name saves an empty string, and unboxing turns that back into no
		// name at all and an empty lore list.
		assertEquals("", yaml.getString("bow.displayname"));
		assertNull(CardboardBox.unbox(yaml, "bow").getItemMeta().getDisplayName());
		assertEquals(List.of(), CardboardBox.unbox(yaml, "bow").getItemMeta().getLore());
	}

	@Test
	void itemRewardsStopAtTheFirstGapAndMarkEmptyLevels() {
		YamlConfiguration yaml = new YamlConfiguration();
		// The three items are saved under r as entries 0, 1 and 2, so entry 1 is the stack of five
		// arrows.
		new Main.ItemRewards(new ItemStack[] { new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 5), new ItemStack(Material.STONE_SWORD) }).save(yaml, "r");
		assertEquals(5, new Main.ItemRewards(yaml, "r").itms.get(1).getAmount());
		yaml.set("r.1", null);
		// With entry 1 gone, loading stops at the gap and keeps only entry 0, even though entry 2
		// is still present.
		assertEquals(1, new Main.ItemRewards(yaml, "r").itms.size());
		new Main.ItemRewards(List.of(new ItemStack(Material.BOW))).save(yaml, "r");
		// Saving a shorter list removes the old entry 2, so entries from an earlier save do not
		// linger.
		assertFalse(yaml.contains("r.2"));
		// A null list is saved as a flag, e.empty = true, and reads back as an empty list rather
		// than null.
		new Main.ItemRewards((List<ItemStack>) null).save(yaml, "e");
		assertTrue(yaml.getBoolean("e.empty"));
		assertTrue(new Main.ItemRewards(yaml, "e").itms.isEmpty());
	}

	@Test
	void categoriesGroupRankAndCompareItems() {
		assertEquals(ItemCategory.BOOTS, ItemCategory.getCategory(Material.GOLD_BOOTS));
		assertEquals(ItemCategory.LEGGINGS, ItemCategory.getCategory(Material.CHAINMAIL_LEGGINGS));
		assertEquals(ItemCategory.CHESTPLATE, ItemCategory.getCategory(Material.DIAMOND_CHESTPLATE));
		assertEquals(ItemCategory.HELMET, ItemCategory.getCategory(Material.LEATHER_HELMET));
		assertEquals(ItemCategory.SWORD, ItemCategory.getCategory(Material.WOOD_SWORD));
		assertNull(ItemCategory.getCategory(Material.BOW));
		assertEquals(Categories.ARMOR, ItemCategory.BOOTS.getCategory());
		assertEquals(Categories.WEAPON, ItemCategory.SWORD.getCategory());
		// The ranks run leather 0, stone 1, iron 2, gold 3, diamond 4; an item with no rank, such
		// as an arrow, gives -1.
		assertEquals(List.of(0, 1, 2, 3, 4, -1), List.of(Categories.getRank(Material.LEATHER_BOOTS), Categories.getRank(Material.STONE_SWORD),
				Categories.getRank(Material.IRON_HELMET), Categories.getRank(Material.GOLD_SWORD), Categories.getRank(Material.DIAMOND_SWORD),
				Categories.getRank(Material.ARROW)));
		ItemStack diamond = new ItemStack(Material.DIAMOND_SWORD), iron = new ItemStack(Material.IRON_SWORD), iron2 = new ItemStack(Material.IRON_SWORD);
		// The higher-ranked item wins whichever side it is passed on.
		assertSame(diamond, Categories.getMorePowerfull(diamond, iron));
		assertSame(diamond, Categories.getMorePowerfull(iron, diamond));
		// On a tie the second argument is returned, which is why assertSame checks iron2 and not
		// iron.
		assertSame(iron2, Categories.getMorePowerfull(iron, iron2));
		// A sword and a helmet are in different categories, so they are not compared and the
		// result is null.
		assertNull(Categories.getMorePowerfull(iron, new ItemStack(Material.IRON_HELMET)));
	}

	@Test
	void configurationsCreateSaveReloadAndDelete() throws Exception {
		// The folder is supplied lazily, and file names are resolved against it.
		Configurations cons = new Configurations(() -> folder);
		File a = new File(folder, "a.yml"), b = new File(folder, "b.yml");
		cons.createConfig("a.yml").set("x", 1);
		// created is true only when createConfig made a file that did not exist before.
		assertTrue(cons.created("a.yml"));
		assertFalse(cons.created("b.yml"));
		cons.saveConfig("a.yml");
		assertEquals(1, YamlConfiguration.loadConfiguration(a).getInt("x"));
		// a.yml now exists on disk, so createConfig loads x = 1 from it and created turns false.
		assertEquals(1, cons.createConfig("a.yml").getInt("x"));
		assertFalse(cons.created("a.yml"));
		Files.writeString(a.toPath(), "x: 2\n");
		cons.reloadConfig("a.yml");
		assertEquals(2, cons.getConfig("a.yml").getInt("x"));
		cons.createConfig("b.yml").set("y", 3);
		cons.getConfig("a.yml").set("x", 4);
		cons.saveAll();
		assertEquals(3, YamlConfiguration.loadConfiguration(b).getInt("y"));
		new File(folder, "d").mkdir();
		// Names may include a folder; d is made before createConfig is called.
		cons.createConfig("d/c.yml");
		Files.writeString(a.toPath(), "x: 5\n");
		Files.writeString(new File(folder, "d/c.yml").toPath(), "z: 6\n");
		cons.reloadAll();
		// reloadAll reads the disk, so 5 replaces the 4 still held in memory.
		assertEquals(5, cons.getConfig("a.yml").getInt("x"));
		assertEquals(6, cons.getConfig("d/c.yml").getInt("z"));
		cons.removeConfig("b.yml");
		assertNull(cons.getConfig("b.yml"));
		// removeConfig only drops the entry from the cache, while deleteConfig also deletes the
		// file and clears the created flag.
		assertTrue(b.exists());
		cons.deleteConfig("a.yml");
		assertNull(cons.getConfig("a.yml"));
		assertFalse(a.exists());
		assertFalse(cons.created("a.yml"));
	}

	@Test
	void scoreboardKeepsLinesInOrderAndTeamsForEachViewer() {
		Player steve = join("Steve", false), alex = join("Alex", false);
		steve.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		alex.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		Scoreboard.addPlayer(steve);
		Scoreboard.addPlayer(alex);
		for (String line : List.of("A", "B", "C")) Scoreboard.addLine(steve, line);
		assertEquals(List.of("A", "B", "C"), sidebar(steve));
		// Line indexes start at 1, so index 1 replaces the first line, "A".
		Scoreboard.setLine(steve, 1, "Z");
		assertEquals(List.of("Z", "B", "C"), sidebar(steve));
		Scoreboard.removeLine(steve, 2);
		// removeLine alone leaves the sidebar as it was.
		assertEquals(List.of("Z", "B", "C"), sidebar(steve));
		Scoreboard.removeLine(steve, "C");
		Scoreboard.refresh(steve);
		assertEquals(List.of("Z"), sidebar(steve));
		Scoreboard.setPrefix(steve, "p");
		Scoreboard.setSuffix(alex, "s");
		// A player's own board holds a team named SBlib, while every other viewer's board holds a
		// team named after that player; both carry the same prefix.
		assertEquals("p", steve.getScoreboard().getTeam("SBlib").getPrefix());
		assertEquals("p", alex.getScoreboard().getTeam("Steve").getPrefix());
		assertEquals("s", steve.getScoreboard().getTeam("Alex").getSuffix());
		// The group setters apply the value to each listed player, just as the single-player
		// setters do.
		Scoreboard.setGroupPrefix(List.of(steve, alex), "g");
		Scoreboard.setGroupSuffix(List.of(steve, alex), "h");
		assertEquals("g", alex.getScoreboard().getTeam("SBlib").getPrefix());
		assertEquals("h", steve.getScoreboard().getTeam("Alex").getSuffix());
		Scoreboard.addSubname(steve, "sub");
		assertEquals("sub", steve.getScoreboard().getObjective(DisplaySlot.BELOW_NAME).getDisplayName());
		Scoreboard.addSubname(steve, "sub2");
		// A second addSubname replaces the below-name title rather than adding another.
		assertEquals("sub2", steve.getScoreboard().getObjective(DisplaySlot.BELOW_NAME).getDisplayName());
		org.bukkit.scoreboard.Scoreboard board = steve.getScoreboard();
		Scoreboard.removePlayer(alex);
		// Removing Alex drops his team from Steve's board and clears Alex's own sidebar.
		assertNull(board.getTeam("Alex"));
		assertNull(alex.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		Scoreboard.removeAll();
		assertNull(steve.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		assertEquals(List.of(), Scoreboard.getPlayers());
	}

	@Test
	void locationStringsRoundTrip() {
		Location loc = new Location(Bukkit.getWorld("world"), 10.5, 64.0, -3.2, 90, 0);
		// make writes world:x:y:z:yaw:pitch with every number as a double.
		assertEquals("world:10.5:64.0:-3.2:90.0:0.0", Main.make(loc));
		assertEquals(loc, Main.get(Main.make(loc)));
		assertEquals(loc, Main.get((Object) Main.make(loc)));
		// makeBlock floors each coordinate, so 10.5 becomes 10 and -3.2 becomes -4.
		assertEquals("world:10:64:-4", Main.makeBlock(loc));
		assertEquals(at(10, 64, -4), Main.getBlock("world:10:64:-4"));
		// getBlock keeps fractions from a full string and reads no yaw or pitch, giving the same
		// point as at(10.5, 64, -3.2).
		assertEquals(at(10.5, 64, -3.2), Main.getBlock(Main.make(loc)));
		// An unknown world name gives a location whose world is null, not an exception.
		assertNull(Main.get("nether:1:2:3:0:0").getWorld());
		// Without yaw and pitch, get reads past the end of the split parts and throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> Main.get("world:1:2:3"));
	}

	@Test
	void healthNamesCallZombiesAbove20Bosses() {
		// Joining a1 spawns wave 1, so console.zombie() finds a zombie.
		run(arena(1), "/z join a1");
		Zombie zombie = console.zombie();
		zombie.setMaxHealth(50);
		zombie.setHealth(21);
		// Console fires the damage event before the damage lands, so the name shows 21, the health
		// at the event; the zombie then drops to 20.
		act("hit Steve zombie 1");
		assertEquals("Boss health: 21", ChatColor.stripColor(zombie.getCustomName()));
		act("hit Steve zombie 0");
		// With 20 health, not above 20, a 0-damage hit gives the plain label, which has two
		// spaces.
		assertEquals("Health:  20", ChatColor.stripColor(zombie.getCustomName()));
	}
}
