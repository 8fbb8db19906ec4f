/*
 * Checks the exact replies that /z sub-commands give for bad input, a missing permission or the
 * wrong sender, and that refused commands change nothing. Each case sends a line by chat with run
 * or through console, then compares the last message with colour codes stripped. Some cases then
 * read Main.ArenaManager or Main.stats to see that the state stayed put. JUnit runs the base
 * class's start first, so every test begins on a fresh server with op Steve's arena a1 at
 * difficulty 1 and Alex online without op.
 */
package zombies;

import static org.junit.jupiter.api.Assertions.*;


import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The error answers of the commands, with arena a1 made by op Steve and Alex a plain player. */
class CommandErrorsTest extends ServerTest {
	/**
	 * The reply expected for every refused permission below, whatever the sub-command.
	 */
	static final String NO_PERMISSION = "You do not have permission to use this command!";
	Player steve, alex;

	@BeforeEach
	void players() {
		steve = arena(1);
		alex = join("Alex", false);
	}

	@Test
	void createRefusesBadInput() {
		assertEquals("usage: /z create <name> <difficulty (1-3)", run(steve, "/z create b1"));
		// "A1" is refused while a1 exists, so the name check is expected to ignore case.
		assertEquals("Arena 'A1' already exists!", run(steve, "/z create A1 1"));
		assertEquals("The difficulty must be a number!", run(steve, "/z create b1 x"));
		// 4 parses as a number but lies outside 1 to 3, so it gets the range reply, not the one
		// "x" got.
		assertEquals("The difficulty must a number between 1 and 3!", run(steve, "/z create b1 4"));
		assertEquals(NO_PERMISSION, run(alex, "/z create b1 1"));
		// None of the five refused attempts may leave an arena b1 behind.
		assertNull(Main.ArenaManager.getArena("b1"));
	}

	@Test
	void setRefusesBadInput() {
		// The console has no position, so a key taken from the sender's location is refused.
		assertEquals("This key can only be set by a player!", console("z set a1 spawner"));
		// Only the start is compared, so whatever text follows it may change.
		assertTrue(run(steve, "/z set a1 height").startsWith("That key was not found!"));
		assertEquals("The arena 'b1' was not found!", run(steve, "/z set b1 spawner"));
		assertEquals("The value of difficulty must be a number!", run(steve, "/z set a1 difficulty x"));
		assertEquals("The value of difficulty must be a number between 1 and 3!", run(steve, "/z set a1 difficulty 0"));
		// Both refused values leave the difficulty at the 1 that arena(1) set.
		assertEquals(1, Main.ArenaManager.getArena("a1").difficulty);
	}

	@Test
	void joinLeaveAndKickRefuseBadInput() {
		assertEquals("Arena 'b1' was not found!", run(alex, "/z join b1"));
		assertEquals("This is a player-only sub-command!", console("z join a1"));
		assertEquals("You are not in a arena!", run(steve, "/z leave"));
		// With no arguments kick shows its usage; with one it uses the sender's own arena; with
		// two it takes the arena, then the player.
		assertEquals("usage: /z kick (Arena) <player>", run(steve, "/z kick"));
		assertEquals("You are not in a arena, please select one.", run(steve, "/z kick Alex"));
		assertEquals("The arena 'b1' was not found!", run(steve, "/z kick b1 Alex"));
		// Bob never joined the server, so he is not found even though the arena is valid.
		assertEquals("Player was not found!", run(steve, "/z kick a1 Bob"));
		assertEquals("This player is not in your arena!", run(steve, "/z kick a1 Alex"));
		run(steve, "/z join a1");
		// Now that Steve is in a1, the one-argument form uses his arena, and Alex is still outside
		// it.
		assertEquals("This player is not in your arena!", run(steve, "/z kick Alex"));
		assertEquals(NO_PERMISSION, run(alex, "/z kick Steve"));
		// Denying zombies.play takes away Alex's right to join, and the lookup after it confirms
		// he was not added.
		alex.addAttachment(null, "zombies.play", false);
		assertEquals(NO_PERMISSION, run(alex, "/z join a1"));
		assertNull(Main.ArenaManager.getArena(alex));
	}

	@Test
	void statsRefusesUnknownPlayersAndMissingProfiles() {
		assertEquals("Player was not found!", run(steve, "/z stats Bob"));
		assertEquals("This is a player-only command", console("z stats"));
		// Setting Alex's section to null removes his profile, so both the by-name form and the
		// own-profile form find nothing.
		Main.stats.set(alex.getUniqueId().toString(), null);
		assertEquals("Could not find Alex's profile!", run(steve, "/z stats Alex"));
		assertEquals("Your profile was not found!", run(alex, "/z stats"));
	}

	@Test
	void levelRefusesBadInput() {
		// Level 1 already exists in the default level rewards.
		assertEquals("That level was already added! Use '/z lvl edit 1' to edit it!", run(steve, "/z lvl add 1"));
		assertEquals("The level you're adding must be a number!", run(steve, "/z lvl add x"));
		assertEquals("The level must be over 0!", run(steve, "/z lvl add 0"));
		// Level 2 was never added, so edit and remove both refuse it.
		assertEquals("Could not find the selected level!", run(steve, "/z lvl edit 2"));
		assertEquals("That level wasn't added yet!", run(steve, "/z lvl remove 2"));
		assertEquals("usage: /z lvl <add/edit/remove> <level>", run(steve, "/z lvl add"));
		assertEquals("This is a player-only command!", console("z lvl edit 1"));
		assertEquals(NO_PERMISSION, run(alex, "/z lvl add 2"));
		assertEquals("That sub-command was not found! Use '/z' to see a list of all sub-commands!", run(steve, "/z fly"));
	}
}
