/*
 * Each input line waits for its task, so lines are handled one at a time, and a line that throws
 * only prints the cause. Slash lines run as the console, and join uses x z only when both follow a
 * world.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;

/**
 * Start of the stand-in server, not the real one: loads and enables the plug-in jar that the first argument names,
 * ticks 20 times a second and runs each line of standard input on the tick thread. At the end of input the plug-in
 * is disabled.
 */
public final class Main {
	private static final String HELP = "join <name> [world] [x z] | op <name> | as <name> <command line>"
			+ " | tab <name> <partial line> | /<command line> as the console";

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		Server server = new Server();
		Bukkit.setServer(server);
		ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader());
		ScheduledExecutorService tickThread = Executors.newSingleThreadScheduledExecutor();
		tickThread.submit(() -> server.load(loader)).get();
		tickThread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String command = line;
			try {
				tickThread.submit(() -> run(server, command)).get();
			} catch (ExecutionException e) {
				System.out.println(e.getCause());
			}
		}
		tickThread.submit(server::shutdown).get();
		tickThread.shutdownNow();
	}

	private static void run(Server server, String line) {
		String[] words = line.split(" ", 3);
		Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
		if (line.startsWith("/")) {
			server.dispatch(server.getConsoleSender(), line);
		} else if (words[0].equals("join") && words.length > 1) {
			String[] parts = line.split(" ");
			World world = server.createWorld(parts.length > 2 ? parts[2] : "world");
			boolean at = parts.length > 4;
			server.join(parts[1], world, at ? Double.parseDouble(parts[3]) : 0, at ? Double.parseDouble(parts[4]) : 0);
		} else if (words[0].equals("op") && player != null) {
			player.setOp(true);
			System.out.println(player.getName() + " is now an operator");
		} else if (words[0].equals("as") && player != null && words.length > 2) {
			server.dispatch(player, words[2]);
		} else if (words[0].equals("tab") && player != null && words.length > 2) {
			System.out.println("[tab " + player.getName() + "] " + server.tabComplete(player, words[2]));
		} else if (!line.isEmpty()) {
			System.out.println("Unknown player or line. " + HELP);
		}
	}
}
