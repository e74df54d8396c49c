package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's Server and the Minecraft server behind it, not the real one: it holds the online
 * players, the worlds, the scheduled tasks and one plug-in's commands, loads that plug-in from its plugin.yml, runs
 * command lines and advances one tick at a time.
 */
public class Server {
	/** Every entity spawned, in order. */
	public final List<Entity> entities = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<BukkitTask> tasks = new ArrayList<>();
	private final CommandSender console = new CommandSender("CONSOLE", true);
	private final Logger logger = Logger.getLogger("Server");
	private JavaPlugin plugin;
	private String pluginName;
	private long currentTick;

	public Collection<? extends Player> getOnlinePlayers() {
		return players;
	}

	/** The online player of that name, ignoring case, else the one with the shortest name that starts with it. */
	public Player getPlayer(String name) {
		Player found = null;
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	/** The world of that name, or null. */
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The world of that name, created when first named. */
	public World createWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/** A player comes online in that world, standing at x and z. */
	public Player join(String name, World world, double x, double z) {
		Player player = new Player(name, new Location(world, x, World.GROUND, z));
		players.add(player);
		System.out.println(name + " joined " + player.getLocation());
		return player;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public String getPluginName() {
		return pluginName;
	}

	/** Reads plugin.yml through the loader, creates its main class with the declared commands and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			commands.put(entry.getKey(), new Command((String) entry.getValue().get("usage")));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public void shutdown() {
		plugin.onDisable();
	}

	/** Runs a command line, with or without its slash, as that sender. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			logger.log(Level.SEVERE, "Exception executing command '" + line + "' in plugin " + pluginName, e);
		}
	}

	/** The completions offered for a partial command line; a trailing space gives an empty last argument. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ", -1);
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			return new ArrayList<>();
		}
		return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Runs a task first after delay ticks, then every period ticks. */
	public BukkitTask schedule(Runnable runnable, long delay, long period) {
		BukkitTask task = new BukkitTask(runnable, currentTick + delay, period);
		tasks.add(task);
		return task;
	}

	/** One tick: every task that is due runs, and cancelled tasks are dropped. */
	public void tick() {
		for (BukkitTask task : new ArrayList<>(tasks)) {
			task.runIfDue(currentTick);
		}
		tasks.removeIf(BukkitTask::isCancelled);
		currentTick++;
	}
}
