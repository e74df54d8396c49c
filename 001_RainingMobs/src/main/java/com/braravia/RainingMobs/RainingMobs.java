/*
 * Serves as the plugin's entry point and holds the shared static state that RainCommand writes and
 * the timer task reads. onEnable stores the instance, collects entity type names for tab
 * completion, and registers the command handlers. startRunnable schedules a repeating task that,
 * while isRunning holds, picks a random point within range of each target player on X and Z,
 * raises it to height blocks above the highest block there, and spawns a random type from
 * mobsList. The task ends when isRunning is cleared or when a spawn throws
 * IllegalArgumentException.
 */
package com.braravia.RainingMobs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class RainingMobs extends JavaPlugin {
	private static RainingMobs plugin;
	
	public static ArrayList<String> allMobs = new ArrayList<String>();
	public void onEnable() { 
		// startRunnable schedules against this stored instance, so it needs onEnable to have run
		// first.
		RainingMobs.plugin = this;
		for (final EntityType entity : EntityType.values()) {
			if(!(entity.toString() == null)) {
				allMobs.add(entity.toString());
			}
		}

		getCommand("rainmobs").setExecutor(new RainCommand());
		getCommand("rainmobs").setTabCompleter(new RainCommandTab());
	} 
	public void onDisable() {
		getLogger().info("Thanks for using RainingMobs!");
		getLogger().info("Plugin made by pluginauthor!");
	}


	private static double randDouble(double minX, double maxX) {
		Random rand = new Random();

		// For example, minX 90, maxX 110 and nextDouble 0.25 give 90 + 20 * 0.25 = 95. The result
		// is always at least minX and below maxX.
		return minX + (maxX - minX) * rand.nextDouble();
	}

	private static EntityType getRandMob(EntityType[] mobs) {
		Random rand = new Random();
		// nextInt(0) throws, so mobs must hold at least one entry.
		return mobs[rand.nextInt(mobs.length)];
	}

	public static Boolean isRunning = false;
	public static EntityType[] mobsList = {};
	public static List<Player> playersList = new ArrayList<Player>();
	public static BukkitTask runnable;
	public static Boolean isWorld = false;
	public static World world;

	public static void startRunnable(final long tick,final double range,final double height) {
		runnable = new BukkitRunnable() {
			@Override public void run() {
				if(isRunning) {
					if(isWorld) {
						// Refreshing the list on each run follows players as they enter or leave
						// the world.
						RainingMobs.playersList = RainingMobs.world.getPlayers();
					}
					for(int i = 0; i < RainingMobs.playersList.size(); i++) {
						Player player = RainingMobs.playersList.get(i);
						final Location playerLoc = player.getLocation();
						// Both names point to one object, so the setX and setZ calls below also
						// change playerLoc; only its world is read afterwards.
						Location spawnLoc = playerLoc;


						double minX = spawnLoc.getX() - range;
						double maxX = spawnLoc.getX() + range;
						double minZ = spawnLoc.getZ() - range;
						double maxZ = spawnLoc.getZ() + range;

						spawnLoc.setX(randDouble(minX, maxX));
						spawnLoc.setZ(randDouble(minZ, maxZ));

						// For example, a highest block at y 64 with height 5 gives a spawn at y
						// 69.
						spawnLoc = playerLoc.getWorld().getHighestBlockAt(spawnLoc).getLocation().add(0, height ,0);
						
						try {
						Entity mobEntity = player.getWorld().spawnEntity(spawnLoc, getRandMob(mobsList));
						// Resistance lasts height*1.5 ticks at amplifier 100; for example, height
						// 20 gives 30 ticks. A non-living entity, such as an arrow, falls without it.
						if(mobEntity instanceof LivingEntity) {
							((LivingEntity) mobEntity).addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, (int) (height*1.5), 100));
						}
						}catch (java.lang.IllegalArgumentException exp){
							// A single failing spawn stops the rain for every player until a start
							// command runs again.
							isRunning = false;
							this.cancel();
							return;
						}
					}
				}else {
					// Cancelling from inside the task is how the stop subcommand takes effect.
					this.cancel();
				}
			}
		}.runTaskTimer(RainingMobs.plugin, 0L, tick); //start this runnable
	}
}
