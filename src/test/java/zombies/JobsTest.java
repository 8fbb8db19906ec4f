/*
 * Drives each feature of the plug-in from end to end. Commands go in through chat or the console,
 * and events through Console.act lines. Persistence is checked by disabling and restarting the
 * server over the same temporary folder. Assertions read the replies, the Arena objects, player
 * inventories and sidebars, and the YAML files the plug-in writes. Most tests start from the base
 * class's arena helper, which leaves op Steve standing at 5 70 5 next to arena a1.
 */
package zombies;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

/** One test for each job of the plug-in, run through the stand-in server. */
class JobsTest extends ServerTest {
	/**
	 * The arena is looked up on each call, so a test sees the one loaded after a restart, or null
	 * once it is deleted.
	 */
	static Arena a1() {
		return Main.ArenaManager.getArena("a1");
	}

	@Test
	void startWritesTheFilesAndLoadsSavedArenas() throws Exception {
		// The first start writes all four files with their defaults: two zombies per spawn,
		// creature spawning not cancelled, and rewards for levels 1, 7 and 14 in that order.
		for (String name : List.of("config.yml", "level_rewards.yml", "arenas.yml", "stats.yml")) assertTrue(file(name).exists(), name);
		assertEquals(2, yaml("config.yml").getInt("Zombies_per_spawn"));
		// The fallback of true means the false must really be written in the file.
		assertFalse(yaml("config.yml").getBoolean("cancel_creature_spawning", true));
		assertEquals(List.of("1", "7", "14"), List.copyOf(yaml("level_rewards.yml").getConfigurationSection("level_rewards").getKeys(false)));
		arena(3);
		// Sign lines are separated by "|": "[zJOIN]", "a1", then two empty lines.
		act("sign Steve 1 64 1 [zJOIN]|a1||");
		console("z lvl remove 7");
		// The file is overwritten while the server runs; the 5 read after the restart shows that
		// disabling left it as written.
		Files.writeString(file("config.yml").toPath(), "Zombies_per_spawn: 5\ncancel_creature_spawning: false\n");
		restart();
		assertEquals(3, a1().difficulty);
		// Each arena takes its zombies per spawn from config.yml when it is loaded.
		assertEquals(5, a1().zombies_ps);
		assertEquals(at(0, 64, 20), a1().playerSpawn);
		assertEquals(List.of(at(10, 64, 10)), a1().spawners);
		assertEquals(at(1, 64, 1), a1().sign);
		assertFalse(Main.level_rewards.contains("level_rewards.7"));
		// The rewritten sign was kept across the restart and shows wave 0 while nobody is in the
		// arena.
		assertEquals("[JOIN] | a1 | Difficulty: 3 | Wave: 0", act("look 1 64 1"));
		// The old Steve is gone after the restart, so a new op Steve clicks the sign; this joins
		// a1 and starts wave 1.
		act("click " + join("Steve", true).getName() + " 1 64 1");
		assertEquals("[JOIN] | a1 | Difficulty: 3 | Wave: 1", act("look 1 64 1"));
	}

	@Test
	void stopWritesEverythingAndGivesFreshScoreboards() throws Exception {
		Player steve = arena(1);
		run(steve, "/z join a1");
		// The kill is made before leaving and joining again, so it has already been added to stats
		// before disable runs.
		act("kill Steve");
		run(steve, "/z leave");
		run(steve, "/z join a1");
		console("z lvl add 3");
		org.bukkit.scoreboard.Scoreboard board = steve.getScoreboard();
		server.disable();
		// Disabling writes the arena list, the arena's spawn in Main.make's format, the kill count
		// and level 3, which is saved with no items as empty = true.
		assertEquals(List.of("a1"), yaml("arenas.yml").getStringList("arenas"));
		assertEquals("world:0.0:64.0:20.0:0.0:0.0", yaml("arenas.yml").getString("a1.player_spawn"));
		assertEquals(1, yaml("stats.yml").getInt(steve.getUniqueId() + ".kills"));
		assertTrue(yaml("level_rewards.yml").getBoolean("level_rewards.3.empty"));
		// Each player is given a new scoreboard with no sidebar.
		assertNotSame(board, steve.getScoreboard());
		assertNull(steve.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
	}

	@Test
	void commandListShowsThePartsTheSenderMayUse() {
		Player op = join("Steve", true), player = join("Alex", false), none = join("Bob", false);
		// Bob keeps op-less defaults but is denied zombies.play.
		none.addAttachment(null, "zombies.play", false);
		run(op, "/zombies");
		run(player, "/z");
		run(none, "/z");
		assertTrue(op.messages.get(2).contains("create <name>"));
		assertTrue(op.messages.get(3).contains("join (arena)"));
		assertEquals(3, player.messages.size());
		assertTrue(player.messages.get(2).contains("join (arena)"));
		// Alex gets three messages with the join line at index 2, and Bob only two, so that line
		// depends on zombies.play.
		assertEquals(2, none.messages.size());
	}

	@Test
	void createMakesAnArena() throws Exception {
		assertEquals("The arena a1 was created!", run(join("Steve", true), "/z create a1 2"));
		assertEquals(2, a1().difficulty);
		restart();
		assertEquals(2, a1().difficulty);
		// The arena survives a restart with its difficulty, and its player spawn loads as null
		// because none was set.
		assertNull(a1().playerSpawn);
	}

	@Test
	void setTakesPositionsFromThePlayerAndTheDifficultyFromTheValue() {
		Player steve = arena(1);
		// The spawner and player spawn were taken from where the helper had moved Steve: 10 64 10
		// and 0 64 20.
		assertEquals(List.of(at(10, 64, 10)), a1().spawners);
		assertEquals(at(0, 64, 20), a1().playerSpawn);
		assertEquals("The difficulty was set to 3!", run(steve, "/z set a1 difficulty 3"));
		assertEquals(3, a1().difficulty);
	}

	@Test
	void deleteSendsPlayersBackWithTheirItemsAndKills() {
		Player steve = arena(1);
		act("put Steve 4 diamond_sword");
		run(steve, "/z join a1");
		act("kill Steve");
		assertEquals("Arena 'a1' was deleted!", console("z delete a1"));
		// Deleting an occupied arena sends the player back to 5 70 5 with the sword from slot 4,
		// and the kill made inside is still added to stats.
		assertEquals("The arena you are in was shut down!", last(steve.messages));
		assertEquals(Material.DIAMOND_SWORD, steve.getInventory().getItem(4).getType());
		assertEquals(at(5, 70, 5), steve.getLocation());
		assertEquals(1, Main.stats.getInt(steve.getUniqueId() + ".kills"));
		assertNull(a1());
	}

	@Test
	void deleteRemovesALoadedArenaNobodyJoined() throws Exception {
		arena(1);
		restart();
		// An arena loaded from file that nobody joined can also be deleted, and it stays gone from
		// arenas.yml after another restart.
		assertEquals("Arena 'a1' was deleted!", console("z delete a1"));
		restart();
		assertNull(a1());
		assertFalse(yaml("arenas.yml").contains("a1"));
	}

	@Test
	void joinBacksUpGivesLevel1RewardsAndSpawnsWave1() {
		Player steve = arena(2);
		act("put Steve 4 diamond_sword");
		assertEquals("[a1] Player Steve joined the arena!", run(steve, "/z join a1"));
		assertEquals(at(0, 64, 20), steve.getLocation());
		// On join the location and the inventory are backed up and the inventory cleared, and then
		// the level 1 rewards are given.
		assertEquals(at(5, 70, 5), Main.backuploc.get(steve));
		assertEquals(Material.DIAMOND_SWORD, Main.backup.get(steve)[4].getType());
		assertNull(steve.getInventory().getItem(4));
		assertEquals(Material.WOOD_SWORD, steve.getInventory().getItem(0).getType());
		assertEquals(64, steve.getInventory().getItem(2).getAmount());
		List<Entity> zombies = Bukkit.getWorld("world").getEntities();
		// Four zombies spawn at difficulty 2, against two at difficulty 1 with the same two per
		// spawn in the creature spawning test.
		assertEquals(4, zombies.size());
		for (Entity zombie : zombies) {
			assertEquals(at(10, 64, 10), zombie.getLocation());
			assertTrue(((Zombie) zombie).getCustomName().matches(".*(Health:  20|Boss health: 200)"));
		}
		assertEquals("ZOMBIES", ChatColor.stripColor(steve.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName()));
		assertTrue(sidebar(steve).contains("Wave: 1"));
	}

	@Test
	void joinWithoutANamePicksTheArenaWithMostPlayers() {
		Player bob = join("Bob", false);
		// With no arena at all, a join without a name finds nothing.
		assertEquals("No arena was found!", run(bob, "/z join"));
		Player steve = arena(1);
		run(steve, "/z create a2 1");
		run(steve, "/z set a2 playerspawn");
		run(join("Alex", false), "/z join a2");
		// a2 holds Alex and a1 holds nobody, so a2 is picked and ends with two players.
		assertEquals("The arena 'a2' was picked! Now joining.", run(bob, "/z join"));
		assertEquals(2, Main.ArenaManager.getArena("a2").players.size());
	}

	@Test
	void playersOnlineBeforeAnyArenaEachJoinOnABoardOfTheirOwn() {
		Player steve = arena(1), alex = join("Alex", false), bea = join("Bea", false);
		for (Player p : List.of(steve, alex, bea)) assertEquals("[a1] Player " + p.getName() + " joined the arena!", run(p, "/z join a1"));
		act("kill Alex");
		// Players online before the arena existed still end up with three separate boards.
		assertEquals(3, Set.of(steve.getScoreboard(), alex.getScoreboard(), bea.getScoreboard()).size());
		for (Player p : List.of(steve, alex, bea)) {
			assertEquals("ZOMBIES", ChatColor.stripColor(p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName()));
			// Only Alex made a kill, so only his sidebar shows "Kills: 1".
			assertEquals(p == alex, sidebar(p).contains("Kills: 1"), p.getName());
		}
	}

	@Test
	void leaveGivesBackLocationAndItemsAndAddsKills() {
		Player steve = arena(1);
		act("put Steve 4 diamond_sword");
		run(steve, "/z join a1");
		act("kill Steve");
		assertEquals("You have left the arena!", run(steve, "/z leave"));
		assertEquals(at(5, 70, 5), steve.getLocation());
		assertEquals(Material.DIAMOND_SWORD, steve.getInventory().getItem(4).getType());
		// Slot 0 held the level 1 sword, which leaving takes away along with the rest of the arena
		// inventory.
		assertNull(steve.getInventory().getItem(0));
		assertEquals(1, Main.stats.getInt(steve.getUniqueId() + ".kills"));
		assertNull(Main.ArenaManager.getArena(steve));
	}

	@Test
	void kickSendsAPlayerBackFromTheSendersOrANamedArena() {
		Player steve = arena(1), alex = join("Alex", false);
		act("put Alex 3 bow");
		run(steve, "/z join a1");
		run(alex, "/z join a1");
		// With one argument the kick uses Steve's own arena, and the reply says "your arena".
		assertEquals("The player 'Alex' was kicked out of your arena!", run(steve, "/z kick Alex"));
		assertEquals("You were kicked out of the arena by Steve!", last(alex.messages));
		assertEquals(Material.BOW, alex.getInventory().getItem(3).getType());
		assertEquals(at(0, 64, 0), alex.getLocation());
		run(alex, "/z join a1");
		run(steve, "/z leave");
		// Steve has left, so he must name a1, and the reply wording changes to "the arena".
		assertEquals("The player 'Alex' was kicked out of the arena!", run(steve, "/z kick a1 Alex"));
		assertNull(Main.ArenaManager.getArena(alex));
	}

	@Test
	void statsShowsKillsAndTheArena() {
		Player steve = arena(1), alex = join("Alex", false);
		run(alex, "/z join a1");
		// Asking about another player sends two messages, the stats and then the arena line; the
		// stats message is read just before the last one.
		assertEquals("In arena: a1", run(steve, "/z stats Alex"));
		assertEquals("-- Alex's stats --\nKills: 0", ChatColor.stripColor(steve.messages.get(steve.messages.size() - 2)));
		// "steve" in lower case still finds Steve, who gets the "Your stats" form.
		assertEquals("-- Your stats --\nKills: 0", run(steve, "/z stats steve"));
	}

	@Test
	void levelsAreAddedEditedInAnInventoryAndRemoved() throws Exception {
		Player steve = join("Steve", true);
		assertEquals("The level was added!", run(steve, "/z lvl add 2"));
		// "level" is accepted as well as "lvl".
		run(steve, "/z level edit 1");
		Inventory inv = steve.getOpenInventory();
		// Editing opens a 27-slot inventory that already holds level 1's items, with the wooden
		// sword in slot 0.
		assertEquals(27, inv.getSize());
		assertEquals(Material.WOOD_SWORD, inv.getItem(0).getType());
		act("put Steve 20 iron_helmet");
		act("close Steve");
		// Closing the edit inventory saves its contents to the level being edited.
		assertEquals("The items were added and saved to level 1!", last(steve.messages));
		assertEquals("The level was removed!", run(steve, "/z lvl remove 2"));
		server.disable();
		// Disabling first makes the saved file, not the memory, the thing under check.
		assertEquals(306, yaml("level_rewards.yml").getInt("level_rewards.1.3.type"));
		assertFalse(yaml("level_rewards.yml").contains("level_rewards.2"));
	}

	@Test
	void killsCountTowardsLevelsAndWaves() {
		Player steve = arena(1);
		run(steve, "/z lvl add 2");
		run(steve, "/z lvl edit 2");
		act("put Steve 0 iron_sword");
		act("put Steve 1 iron_helmet");
		act("close Steve");
		run(steve, "/z join a1");
		// Console offers 5 exp and any helmet as drops, so the empty list and 0 exp show the
		// plug-in cleared both.
		assertEquals("the zombie at world 10.0 64.0 10.0 0.0 0.0 died, drops [], exp 0", act("kill Steve"));
		assertTrue(sidebar(steve).contains("Kills: 1"));
		act("kill Steve");
		// At difficulty 1 two kills end wave 1.
		assertEquals(2, a1().wave);
		for (int i = 0; i < 8; i++) act("kill Steve");
		// Ten kills in all bring Steve to level 2, which puts the sword in slot 0 and the helmet
		// on his head.
		assertEquals(2, a1().level.get(steve));
		assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
		assertEquals(Material.IRON_HELMET, steve.getEquipment().getHelmet().getType());
		Zombie zombie = console.zombie();
		zombie.setCustomName(null);
		act("hit Steve zombie 1");
		// A zombie that lost its name gets one back on the next hit.
		assertNotNull(zombie.getCustomName());
	}

	@Test
	void deathInAnArenaRespawnsAtTheSpawnOnLevel1() {
		Player steve = arena(1);
		run(steve, "/z join a1");
		for (int i = 0; i < 10; i++) act("kill Steve");
		// Moving away first shows the respawn point is the arena spawn, not where he died or
		// Console's 0 64 0.
		act("move Steve 50 64 50");
		assertTrue(act("die Steve").startsWith("Steve died, drops [], exp 0"));
		assertEquals(at(0, 64, 20), steve.getLocation());
		// Dying keeps the 10 kills but resets the level to 1 and gives the level 1 sword again.
		assertEquals(10, Main.stats.getInt(steve.getUniqueId() + ".kills"));
		assertEquals(1, a1().level.get(steve));
		assertEquals(Material.WOOD_SWORD, steve.getInventory().getItem(0).getType());
	}

	@Test
	void arenaPlayersCannotFightBuildOrWearOutItems() {
		Player steve = arena(1), alex = join("Alex", false);
		run(steve, "/z join a1");
		run(alex, "/z join a1");
		assertEquals("cancelled", act("hit Steve Alex 3"));
		assertEquals("cancelled", act("break Alex 1 64 1"));
		assertEquals("cancelled", act("place Alex 1 64 1"));
		// Steve, who is op, may place a block in the arena where Alex may not.
		assertEquals("placed", act("place Steve 1 64 1"));
		// Console adds one point of wear before firing the event, so damage 0 shows the plug-in
		// undid it.
		assertEquals("WOOD_SWORD broke at damage 0", act("breakitem Alex 0"));
		act("quit Alex");
		// Quitting the server removes Alex from the arena's players.
		assertEquals(List.of(steve), a1().players);
	}

	@Test
	void signsJoinAndLeave() {
		Player steve = arena(1);
		assertEquals("[JOIN] | a1 | Difficulty: 1 | Wave: 0", act("sign Steve 1 64 1 [zJOIN]|a1||"));
		// A join sign with no arena name is left as written, and an unknown name turns it into an
		// error sign.
		assertEquals("[zJOIN] |  |  | ", act("sign Steve 2 64 1 [zJOIN]|||"));
		assertEquals("[zERROR] | The arena | \"x\" | Was not found!", act("sign Steve 3 64 1 [zJOIN]|x||"));
		// The tag is accepted in lower case and written back as [zLEAVE].
		assertEquals("[zLEAVE] |  |  | ", act("sign Steve 4 64 1 [zleave]|||"));
		act("click Steve 2 64 1");
		// Clicking the nameless join sign joined a1, as /z join without a name does, so a1's sign
		// now shows wave 1.
		assertEquals("[JOIN] | a1 | Difficulty: 1 | Wave: 1", act("look 1 64 1"));
		act("click Steve 4 64 1");
		assertNull(Main.ArenaManager.getArena(steve));
		act("click Steve 1 64 1");
		assertSame(a1(), Main.ArenaManager.getArena(steve));
	}

	@Test
	void onlyThePluginsZombiesSpawnWhenCreatureSpawningIsCancelled() throws Exception {
		arena(1);
		Files.writeString(file("config.yml").toPath(), "Zombies_per_spawn: 2\ncancel_creature_spawning: true\n");
		restart();
		// With cancelling on, a spawn from outside the plug-in is refused, yet the join below
		// still spawns its two zombies.
		assertEquals("cancelled", act("spawn 3 64 3"));
		run(join("Steve", true), "/z join a1");
		assertEquals(2, Bukkit.getWorld("world").getEntities().size());
	}

	@Test
	void joiningTheServerMakesAProfileAndReplacesALeftScoreboard() {
		run(arena(1), "/z join a1");
		Player alex = join("Alex", false);
		// Joining the server creates a stats profile with 0 kills.
		assertTrue(Main.stats.contains(alex.getUniqueId() + ".kills"));
		assertEquals(0, Main.stats.getInt(alex.getUniqueId() + ".kills"));
		assertNotSame(Bukkit.getScoreboardManager().getMainScoreboard(), alex.getScoreboard());
		// The new player gets a board other than the main one, with no SBlib team on it.
		assertNull(alex.getScoreboard().getTeam("SBlib"));
	}
}
