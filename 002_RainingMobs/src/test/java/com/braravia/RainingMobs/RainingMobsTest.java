/*
 * Loads the RainingMobs plugin into a fresh Server before every test, then types commands as
 * alice, an operator, as bob or as the console. Each test checks the replies a sender collects and
 * the entities the server records. No time passes unless a test calls tick, except for a rain
 * limited in seconds, which its test waits out with a real sleep. The plugin's static fields are
 * reset first, since they outlive each test.
 */
package com.braravia.RainingMobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Part 002 as a server runs it: loaded from its plugin.yml by the stand-in server, commands typed by an operator.
 */
class RainingMobsTest {
	private static final String HINT = ChatColor.RED + "/rainmobs help";
	private Server server;
	private World world;
	private Player alice;

	@BeforeEach
	void enable() throws Exception {
		RainingMobs.allMobs.clear();
		RainingMobs.isRunning = false;
		RainingMobs.isWorld = false;
		RainingMobs.playersList = new ArrayList<Player>();
		// time is reset along with the other statics so that no earlier test's value carries over.
		RainingMobs.time = 0;
		server = new Server();
		// World and Bukkit look the server up statically, so it must be set before worlds are
		// created and before the plugin loads.
		Bukkit.setServer(server);
		world = server.createWorld("world");
		alice = server.join("alice", world, 100, 200);
		alice.setOp(true);
		server.load(getClass().getClassLoader());
	}

	/**
	 * The sender's list is cleared before dispatch, so the result holds this command's replies
	 * only. It stays live and is emptied by the next run on the same sender.
	 */
	private List<String> run(CommandSender sender, String line) {
		sender.messages.clear();
		server.dispatch(sender, line);
		return sender.messages;
	}

	/**
	 * The result is a view onto server.entities. Read it before ticking again, as later additions
	 * to the backing list make it unusable.
	 */
	private List<Entity> tick(int ticks) {
		int before = server.entities.size();
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return server.entities.subList(before, server.entities.size());
	}

	@Test
	void enableListsEveryMobName() {
		assertEquals(Arrays.stream(EntityType.values()).map(Enum::name).collect(Collectors.toList()), RainingMobs.allMobs);
	}

	@Test
	void disableLogsTwoLines() {
		List<String> logged = new ArrayList<>();
		Logger logger = Logger.getLogger("RainingMobs");
		logger.addHandler(new Handler() {
			@Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		});
		server.shutdown();
		assertEquals(List.of("Thanks for using RainingMobs!", "Plugin made by mobmaker42!"), logged);
	}

	@Test
	void noArgumentGivesHint() {
		assertEquals(List.of(HINT), run(alice, "/rainmobs"));
	}

	@Test
	void helpGivesUsageWithWorkingExample() {
		List<String> help = run(alice, "/rainmobs help");
		assertEquals(7, help.size());
		assertTrue(help.stream().allMatch(line -> line.startsWith(ChatColor.YELLOW.toString())));
		// The first help line documents a trailing time argument, which the other tests leave out.
		assertEquals(ChatColor.YELLOW + "/rainmobs player <tick> <range> <height> <EntityType split with , > <time>", help.get(0));
		assertEquals(ChatColor.YELLOW + "Example: /rainmobs player 20 10 5 zombie,skeleton,creeper", help.get(6));
	}

	@Test
	void addPlayerConfirmsResolvedNameAndRefusesBadInput() {
		// With no exact match, the server takes the shortest online name starting with ALI, and
		// the confirmation shows that resolved name.
		assertEquals(List.of(ChatColor.GREEN + "Added player alice"), run(alice, "/rainmobs addplayer ALI"));
		assertEquals(List.of(ChatColor.RED + "Please enter player name."), run(alice, "/rainmobs addplayer"));
		assertEquals(List.of(ChatColor.RED + "Can not find player bob"), run(alice, "/rainmobs addplayer bob"));
		run(alice, "/rainmobs world world 20 10 5 zombie");
		assertEquals(ChatColor.RED + "Can not add player since plugin is on world mode.",
				run(alice, "/rainmobs addplayer alice").get(0));
	}

	@Test
	void removePlayerAndRefusesBadInput() {
		run(alice, "/rainmobs addplayer alice");
		assertEquals(List.of(ChatColor.GREEN + "Removed player alice"), run(alice, "/rainmobs removeplayer alice"));
		assertTrue(RainingMobs.playersList.isEmpty());
		assertEquals(List.of(ChatColor.RED + "Please enter player name."), run(alice, "/rainmobs removeplayer"));
		run(alice, "/rainmobs world world 20 10 5 zombie");
		assertEquals(ChatColor.RED + "Can not remove player since plugin is on world mode.",
				run(alice, "/rainmobs removeplayer alice").get(0));
	}

	@Test
	void playersListsEachNameWithComma() {
		server.join("bob", world, 0, 0);
		run(alice, "/rainmobs addplayer alice");
		run(alice, "/rainmobs addplayer bob");
		// Every name, the last included, is followed by a comma and a space.
		assertEquals(List.of(ChatColor.GREEN + "Active players: alice, bob, "), run(alice, "/rainmobs players"));
	}

	@Test
	void playerRainSpawnsAroundListedPlayersEveryTick() {
		run(alice, "/rainmobs addplayer alice");
		// With no time given, the expected confirmation ends in a space after the height.
		assertEquals(List.of(ChatColor.GREEN + "Started spawning zombie,skeleton every 20 ticks in range of 10 and height of 5 "),
				run(alice, "/rainmobs player 20 10 5 zombie,skeleton"));
		// A period of 20 is expected to spawn on ticks 0, 20 and 40, so 41 ticks yield three mobs.
		List<Entity> mobs = tick(41);
		assertEquals(3, mobs.size());
		for (Entity mob : mobs) {
			assertTrue(mob.getType() == EntityType.ZOMBIE || mob.getType() == EntityType.SKELETON);
			Location at = mob.getLocation();
			// Around alice at 100, 200 with range 10, x must fall in 90 to 110 and z in 190 to
			// 210, lower bounds included.
			assertTrue(at.getX() >= 90 && at.getX() < 110 && at.getZ() >= 190 && at.getZ() < 210, at.toString());
			assertEquals(World.GROUND + 5, at.getY());
			PotionEffect effect = ((LivingEntity) mob).getActivePotionEffects().iterator().next();
			assertEquals(PotionEffectType.DAMAGE_RESISTANCE, effect.getType());
			assertEquals(7, effect.getDuration());
			assertEquals(100, effect.getAmplifier());
		}
	}

	@Test
	void playerRainRefusesBadInput() {
		assertEquals(ChatColor.RED + "Add players with /rainmobs addplayer <player>", run(alice, "/rainmobs player 20 10 5 pig").get(0));
		// The second line is the usage from plugin.yml, sent when the executor returns false. Here
		// it lists time as optional.
		assertEquals(List.of(ChatColor.RED + "Entity type GHOST is invaild.",
				"Usage: /rainmobs player <tick> <range> <height> <mobs> [time] | world <world> <tick> <range> <height> <mobs> [time]"),
				run(alice, "/rainmobs player 20 10 5 zombie,ghost"));
		assertEquals(List.of(HINT), run(alice, "/rainmobs player 20 10 5"));
		assertEquals(List.of(HINT), run(alice, "/rainmobs player 20 x 5 zombie"));
		run(alice, "/rainmobs addplayer alice");
		// The pig rain from the first line, though it warned of an empty list, is still running:
		// adding alice makes the next tick spawn a pig.
		assertEquals(EntityType.PIG, tick(1).get(0).getType());
	}

	@Test
	void worldRainSpawnsAroundEveryPlayerOfThatWorld() {
		server.join("bob", world, -50, 0);
		server.join("carol", server.createWorld("nether"), 0, 0);
		run(alice, "/rainmobs world world 20 10 5 creeper");
		List<Entity> mobs = tick(1);
		// Carol is in another world and gets no mob. Alice and bob each get one, in join order.
		assertEquals(2, mobs.size());
		assertEquals(100, mobs.get(0).getLocation().getX(), 11);
		assertEquals(-50, mobs.get(1).getLocation().getX(), 11);
		assertTrue(mobs.stream().allMatch(mob -> mob.getLocation().getWorld() == world));
		run(alice, "/rainmobs world world 20 10 5 arrow");
		assertEquals(2, tick(1).size());
	}

	@Test
	void worldRainRefusesBadInput() {
		assertEquals(List.of(ChatColor.RED + "World moon is invalid."), run(alice, "/rainmobs world moon 20 10 5 creeper"));
		assertEquals(List.of(HINT), run(alice, "/rainmobs world world 20 10 5"));
		assertEquals(List.of(HINT), run(alice, "/rainmobs world world 20 10 x creeper"));
		assertEquals(ChatColor.RED + "Entity type GHOST is invaild.", run(alice, "/rainmobs world world 20 10 5 ghost").get(0));
	}

	@Test
	void stopEndsRainAndEmptiesWorldModeList() {
		run(alice, "/rainmobs addplayer alice");
		run(alice, "/rainmobs player 20 10 5 zombie");
		tick(1);
		assertEquals(List.of(ChatColor.GREEN + "Stopped spawning."), run(alice, "/rainmobs stop"));
		assertTrue(tick(50).isEmpty());
		// Stopping a player rain leaves the player list as it was.
		assertEquals(List.of(alice), RainingMobs.playersList);
		run(alice, "/rainmobs world world 20 10 5 zombie");
		tick(1);
		run(alice, "/rainmobs stop");
		assertTrue(tick(50).isEmpty());
		// After a world rain is stopped, the player list is empty, so the reply is the prefix
		// alone.
		assertEquals(List.of(ChatColor.GREEN + "Active players: "), run(alice, "/rainmobs players"));
	}

	@Test
	void newRainReplacesRunningOne() {
		run(alice, "/rainmobs addplayer alice");
		run(alice, "/rainmobs player 20 10 5 zombie");
		tick(1);
		// This replaces the zombie rain. Period 5 over 20 ticks gives pigs on ticks 0, 5, 10 and
		// 15, and no zombie.
		run(alice, "/rainmobs player 5 10 5 pig");
		List<Entity> mobs = tick(20);
		assertEquals(4, mobs.size());
		assertTrue(mobs.stream().allMatch(mob -> mob.getType() == EntityType.PIG));
		run(alice, "/rainmobs stop");
		run(alice, "/rainmobs player 20 10 5 pig");
		assertEquals(2, tick(21).size());
	}

	@Test
	void senderWithoutPermissionIsRefused() {
		Player bob = server.join("bob", world, 0, 0);
		String refused = ChatColor.RED + "You do not have permission to use this command.";
		assertEquals(List.of(refused), run(bob, "/rainmobs addplayer bob"));
		// bob is not an operator. Tab completion is refused too, adding a second refusal to his
		// list, which run cleared only before the command.
		assertTrue(server.tabComplete(bob, "/rainmobs ").isEmpty());
		assertEquals(List.of(refused, refused), bob.messages);
	}

	@Test
	void tabCompletesSubcommandsPlayersAndMobs() {
		server.join("bob", world, 0, 0);
		assertEquals(List.of("addplayer", "help", "player", "players", "removeplayer", "stop", "world"),
				server.tabComplete(alice, "/rainmobs "));
		assertEquals(List.of("bob"), server.tabComplete(alice, "/rainmobs removeplayer b"));
		// Lower-case prefixes match the upper-case allMobs names: the fifth argument in player
		// mode, the sixth in world mode.
		assertEquals(List.of("SKELETON"), server.tabComplete(alice, "/rainmobs player 20 10 5 sk"));
		assertEquals(List.of("CREEPER"), server.tabComplete(alice, "/rainmobs world world 20 10 5 cr"));
	}

	@Test
	void unspawnableMobEndsRain() {
		run(alice, "/rainmobs addplayer alice");
		// PLAYER cannot be spawned, since World.spawnEntity throws for it. The test expects no
		// entity and the rain marked not running within five ticks.
		run(alice, "/rainmobs player 1 10 5 player");
		assertTrue(tick(5).isEmpty());
		assertFalse(RainingMobs.isRunning);
	}

	@Test
	void rainWithTimeStopsByItself() throws InterruptedException {
		// With a time of 1, the reply adds the world name and the duration in seconds.
		assertEquals(List.of(ChatColor.GREEN + "Started spawning zombie in world world every 20 ticks in range of 10 and height of 5 for 1 seconds."),
				run(alice, "/rainmobs world world 20 10 5 zombie 1"));
		assertEquals(1, tick(1).size());
		// The limit is in seconds rather than ticks, so the test waits a real second before
		// ticking on.
		Thread.sleep(1000);
		// Forty ticks would hold two spawns of a live period-20 rain. Seeing none, with the flag
		// false and the world-mode player list empty, shows the rain ended itself.
		assertTrue(tick(40).isEmpty());
		assertFalse(RainingMobs.isRunning);
		assertEquals(List.of(ChatColor.GREEN + "Active players: "), run(alice, "/rainmobs players"));
	}

	@Test
	void consoleCanUseEverySubcommand() {
		CommandSender console = server.getConsoleSender();
		// The console passes the permission check, resolves alice by name and, after this, its
		// player rain spawns on the next tick.
		assertEquals(List.of(ChatColor.GREEN + "Added player alice"), run(console, "/rainmobs addplayer alice"));
		run(console, "/rainmobs player 20 10 5 zombie");
		assertEquals(1, tick(1).size());
	}
}
