package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's EntityType: common mobs, the non-living ARROW, and PLAYER and UNKNOWN, which
 * cannot be spawned.
 */
public enum EntityType {
	ZOMBIE(true), SKELETON(true), CREEPER(true), SPIDER(true), ENDERMAN(true), WITCH(true), SLIME(true),
	PIG(true), COW(true), SHEEP(true), CHICKEN(true), ARROW(false), PLAYER(true), UNKNOWN(false);

	private final boolean alive;

	EntityType(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}
}
