package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's World: a flat world whose highest block is at one fixed height.
 */
public class World {
	/** The height of the highest block in every column. */
	public static final int GROUND = 64;
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** A new list of the online players in this world. */
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (player.getWorld() == this) {
				players.add(player);
			}
		}
		return players;
	}

	public Block getHighestBlockAt(Location location) {
		return new Block(new Location(this, Math.floor(location.getX()), GROUND, Math.floor(location.getZ())));
	}

	/** Creates the entity here; PLAYER and UNKNOWN cannot be spawned. */
	public Entity spawnEntity(Location location, EntityType type) {
		if (type == EntityType.PLAYER || type == EntityType.UNKNOWN) {
			throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		}
		Entity entity = type.isAlive() ? new LivingEntity(type, location) : new Entity(type, location);
		Bukkit.getServer().entities.add(entity);
		System.out.println("Spawned " + type + " in " + location);
		return entity;
	}
}
