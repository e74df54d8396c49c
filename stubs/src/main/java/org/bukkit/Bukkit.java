package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's Bukkit class: static access to the one stand-in server.
 */
public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
