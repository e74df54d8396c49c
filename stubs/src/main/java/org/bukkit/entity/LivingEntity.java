package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

/**
 * Stand-in for the Bukkit API's LivingEntity: an entity that records the potion effects it is given.
 */
public class LivingEntity extends Entity {
	private final List<PotionEffect> effects = new ArrayList<>();

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.add(effect);
		System.out.println(getType() + " got " + effect);
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects;
	}
}
