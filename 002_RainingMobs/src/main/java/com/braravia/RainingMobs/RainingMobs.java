/*
 * Runs the mob rain as a repeating scheduler task that, on each run, drops one random mob from
 * mobsList at a random spot near every target player. The targets, mob list, mode and time limit
 * live in public static fields that RainCommand writes before it calls startRunnable, and the task
 * reads them on every run. The task cancels itself when isRunning is cleared, when the time limit
 * passes, or when a spawn fails.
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

public class RainingMobs extends JavaPlugin{
	
	private static RainingMobs plugin;
    public static ArrayList<String> allMobs = new ArrayList<String>();
	
	public void onEnable() {
		// Kept static so the static startRunnable can hand this plugin to the scheduler.
		plugin = this;
		for(EntityType entity : EntityType.values()) {
            if(!(entity.toString() == null)) {
            		allMobs.add(entity.toString());
            }
		}
		getCommand("rainmobs").setExecutor(new RainCommand());
		getCommand("rainmobs").setTabCompleter(new RainCommandTab());
	}
	
 	public void onDisable() {
 		getLogger().info("Thanks for using RainingMobs!");
 		getLogger().info("Plugin made by mobmaker42!");
 	}
 	
 	/**
 	 * Uniform in [minX, maxX): with 90 and 110, a nextDouble of 0.25 gives 95.
 	 */
 	private static double randDouble(double minX, double maxX) {
    	Random rand = new Random();
    	return rand.nextDouble() * (maxX-minX)+minX;
	}

	private static EntityType getRandMob(EntityType[] mobs) {
		Random rand = new Random();
		// An empty array makes nextInt throw IllegalArgumentException, which the spawn loop's
		// catch turns into stopping the rain.
		return mobs[rand.nextInt(mobs.length)];
	}
 	
 	//Varibles
	public static Boolean isRunning = false;
	public static EntityType[] mobsList = new EntityType[0];
	public static List<Player> playersList = new ArrayList<Player>();
	public static BukkitTask runnable;
	public static Boolean isWorld = false;
	public static World world;
	public static int time = 0;
	public static long startTime;
	
	//Start runnable.
	public static void startRunnable(long tick, double range, double height) {
		// Reset on each start so the time limit counts from the newest command.
		startTime = System.currentTimeMillis();
		   
		runnable = new BukkitRunnable(){
			public void run(){
				
				if (time > 0){
					long currentTime = System.currentTimeMillis();
					// Converts to whole seconds, truncated: 12,500 ms becomes 12, and the rain
					// stops once that reaches time.
					int	elapsedTime = (int)(currentTime- startTime);
					elapsedTime = (int) (0.001 * elapsedTime);
					if (elapsedTime >= time){
						isRunning = false;
						if (RainingMobs.isWorld){
							RainingMobs.playersList = new ArrayList<Player>();
						}
						this.cancel();
						return;
					}
				}
				
				if (isRunning){

					if (isWorld) {
						// Refreshed on each run so players joining or leaving the world are
						// followed.
						playersList = world.getPlayers();
					}

					for (int i = 0; i< playersList.size(); i++){
							Player player = playersList.get(i);
							Location playerLoc = player.getLocation(); //player location
							Location spawnLoc = playerLoc;
							double minX = spawnLoc.getX() - range; //Calculate min and max x position
							double maxX = spawnLoc.getX() + range;
							double minZ = spawnLoc.getZ() - range; //Calculate min and max z position
							double maxZ = spawnLoc.getZ() + range;
							
							spawnLoc.setX(randDouble(minX, maxX)); //get random x pos
							spawnLoc.setZ(randDouble(minZ, maxZ)); //get random z pos
							// The mob appears height blocks above the topmost block of the chosen
							// column; ground at y 64 with a height of 5 gives y 69.
							spawnLoc = playerLoc.getWorld().getHighestBlockAt(spawnLoc).getLocation().add(0, height, 0);
							
							try {
								Entity mobEntity = player.getWorld().spawnEntity(spawnLoc, getRandMob(mobsList));
								// Lasts height*1.5 ticks, so a height of 20 gives 30 ticks. The
								// amplifier is 100. A non-living entity, such as an arrow, falls without it.
								if (mobEntity instanceof LivingEntity){
									((LivingEntity) mobEntity).addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, (int)(height*1.5), 100)); 
								}
							} catch (IllegalArgumentException exp){
								// A failed spawn ends the whole rain the same way the time limit
								// does.
								isRunning = false;
								if (isWorld){
									playersList = new ArrayList<Player>();
								}
								this.cancel();
								return;
							}
							
					} 
				} else {
					// isRunning was cleared by the stop subcommand, so the task ends itself.
					this.cancel();
					return;
				}
			}
		}.runTaskTimer(plugin, 0l, tick);
			
	}
}
