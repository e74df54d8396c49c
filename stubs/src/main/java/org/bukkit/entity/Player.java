package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: an online player who stands at one location; not an operator at first.
 */
public class Player extends CommandSender {
	private final Location location;

	public Player(String name, Location location) {
		super(name, false);
		this.location = location;
	}

	/** A copy of where the player stands. */
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}
}
