/*
 * Handles the /rainmobs command, which sets up and starts the mob rain kept in RainingMobs' static
 * fields. The help, stop, addplayer, removeplayer and players subcommands edit or report that
 * state directly. The player and world subcommands parse tick, range, height and a comma-separated
 * mob list, cancel any running task and call RainingMobs.startRunnable. Player mode rains on the
 * players in playersList, built up with addplayer, while world mode rains on whoever is in the
 * named world. Arguments are checked before any state changes, so a rejected command leaves the
 * current rain untouched.
 */
package com.braravia.RainingMobs;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

class RainCommand implements CommandExecutor {
	
	//Handles the /rainmobs command.
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//Checks permission
		if (!sender.hasPermission("rainingmobs.use")){
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
			// Returning true tells Bukkit the command was handled, so it shows no usage text of
			// its own.
			return true;
		}
		
		if (args.length < 1){
			sender.sendMessage(ChatColor.RED+"/rainmobs help");
			return true;
		}
		
		
		//If arg 0 is "help" send help to player.
		if (args[0].equals("help")){
			sender.sendMessage(ChatColor.YELLOW+"/rainmobs player <tick> <range> <height> <EntityType split with , > <time>");
			sender.sendMessage(ChatColor.YELLOW+"/rainmobs world <world> <tick> <range> <height> <EntityType split with , > <time>");
			sender.sendMessage(ChatColor.YELLOW+"To add player: \"/rainmobs addplayer player\"");
			sender.sendMessage(ChatColor.YELLOW+"To remove player: \"/rainmobs removeplayer player\"");
			sender.sendMessage(ChatColor.YELLOW+"To get active players: \"/rainmobs players\"");
			sender.sendMessage(ChatColor.YELLOW+"To stop: \"/rainmobs stop\"");
			sender.sendMessage(ChatColor.YELLOW+"Example: /rainmobs player 20 10 5 zombie,skeleton,creeper");
			return true;
		}
		
		//If arg 0 is "stop" stop spawning.
		if (args[0].equals("stop")){
			sender.sendMessage(ChatColor.GREEN+"Stopped spawning.");
			// Only the flag is cleared here; the repeating task sees it on its next run and
			// cancels itself.
			RainingMobs.isRunning = false;
			if (RainingMobs.isWorld){
				// In world mode the list holds the world's players, copied in by the task, so it
				// is emptied to keep a later player-mode rain from inheriting them.
				RainingMobs.playersList = new ArrayList<Player>();
			}
			return true;
		} 
		if (args[0].equals("addplayer")){
			// Refused in world mode because each run of the task replaces playersList with the
			// world's current players.
			if (RainingMobs.isWorld){
				sender.sendMessage(ChatColor.RED+"Can not add player since plugin is on world mode.");
				sender.sendMessage(ChatColor.RED+"/rainmobs player <tick> <range> <height> <EntityTypes> To set to players mode.");
				return true;
			}
			if (args.length<2){
				sender.sendMessage(ChatColor.RED+"Please enter player name.");
				return true;
			}
			if (Bukkit.getPlayer(args[1]) != null){
				// The list allows duplicates, so adding the same player twice makes two mobs fall
				// near them each run.
				RainingMobs.playersList.add(Bukkit.getPlayer(args[1]));
				sender.sendMessage(ChatColor.GREEN+"Added player "+Bukkit.getPlayer(args[1]).getName());
			} else {
				sender.sendMessage(ChatColor.RED+"Can not find player "+ args[1]);
			}
			return true;
		} 
		
		if (args[0].equals("removeplayer")){
			if (RainingMobs.isWorld){
				sender.sendMessage(ChatColor.RED+"Can not remove player since plugin is on world mode.");
				sender.sendMessage(ChatColor.RED+"/rainmobs player <tick> <range> <height> <EntityTypes> To set to players mode.");
				return true;
			}
			if (args.length<2){
				sender.sendMessage(ChatColor.RED+"Please enter player name.");
				return true;
			}
			// Looks the name up among online players and drops the first matching entry; an
			// unknown name matches nothing and the list stays as it was.
			RainingMobs.playersList.remove(Bukkit.getPlayer(args[1]));
			sender.sendMessage(ChatColor.GREEN+"Removed player "+ args[1]);
			return true;
		}
		if (args[0].equals("players")){
			StringBuilder sb = new StringBuilder();
			for (Player s : RainingMobs.playersList)
			{
				sb.append(s.getName());
				sb.append(", ");
			}
			sender.sendMessage(ChatColor.GREEN+"Active players: "+sb.toString());
			return true;
		}
		
		//Not enough arguments: send the help hint.
		if (args.length < 5 && !args[0].equals("world")){ 
			sender.sendMessage(ChatColor.RED+"/rainmobs help");
			return true;
		}
		if (args.length < 6 && !args[0].equals("player")){ 
			sender.sendMessage(ChatColor.RED+"/rainmobs help");
			return true;
		}
		if (args[0].equals("player")){ 
			//Gets mobs
			String[] mobsStrings = args[4].toUpperCase().split("\\,",-1);
			EntityType[] mobsList = new EntityType[mobsStrings.length];
			for (int i = 0; i<mobsStrings.length;i++){
				try {
					mobsList[i] = EntityType.valueOf(mobsStrings[i]);
				} catch (IllegalArgumentException exp){
					sender.sendMessage(ChatColor.RED+"Entity type "+mobsStrings[i]+" is invaild.");
					// Returning false makes Bukkit send the command's usage message.
					return false;
				}
			}
			
			// Numbers are read before the old rain is touched, so a bad one leaves it running.
			long tick;
			double range, height;
			try {
				tick = Long.parseLong(args[1]);
				range = Double.valueOf(args[2]);
				height = Double.parseDouble(args[3]);
			} catch (NumberFormatException exp){
				sender.sendMessage(ChatColor.RED+"/rainmobs help");
				return true;
			}
			
			// Cancels the previous timer before startRunnable overwrites the field, so only one
			// rain task runs at a time.
			if (RainingMobs.runnable != null){
				RainingMobs.runnable.cancel();
			}
			RainingMobs.mobsList = mobsList;
			RainingMobs.isRunning = true;
			RainingMobs.isWorld = false;
			int time = 0;
			String msg = " ";
			// A missing or unparsable time argument leaves time at 0, which the task treats as no
			// limit, and msg stays a single space.
			try {
				time = Integer.parseInt(args[5]);
				msg = msg+ "for "+time+ " seconds.";	
			} catch (Exception e){
				
			}
			
			RainingMobs.time = time;
			RainingMobs.startRunnable(tick, range, height);
			// The list is kept from earlier addplayer calls; while it is empty the task runs but
			// spawns nothing.
			if (RainingMobs.playersList.size() <= 0){
				sender.sendMessage(ChatColor.RED+"Add players with /rainmobs addplayer <player>");
			}
			
			//Tell the sender that spawning started.
			sender.sendMessage(ChatColor.GREEN+"Started spawning "+args[4]+" every " +args[1] + " ticks in range of " + args[2] + " and height of " + args[3] + msg);
			return true;
		}
		
		if (args[0].equals("world")){ 
			
			try {
				Bukkit.getWorld(args[1]);
			} catch (Exception e){
				sender.sendMessage(ChatColor.RED+"World "+args[1]+" is invalid.");
				return true;
			}
			// getWorld returns null for a name that matches no loaded world.
			if (Bukkit.getWorld(args[1]) == null){
				sender.sendMessage(ChatColor.RED+"World "+args[1]+" is invalid.");
				return true;
			}

			//Gets mobs
			String[] mobsStrings = args[5].toUpperCase().split("\\,",-1);
			EntityType[] mobsList = new EntityType[mobsStrings.length];
			for (int i = 0; i<mobsStrings.length;i++){
				try {
					mobsList[i] = EntityType.valueOf(mobsStrings[i]);
				} catch (IllegalArgumentException exp){
					sender.sendMessage(ChatColor.RED+"Entity type "+mobsStrings[i]+" is invaild.");
					return false;
				}
			}
			
			// Numbers are read before the old rain is touched, so a bad one leaves it running.
			long tick;
			double range, height;
			try {
				tick = Long.parseLong(args[2]);
				range = Double.valueOf(args[3]);
				height = Double.parseDouble(args[4]);
			} catch (NumberFormatException exp){
				sender.sendMessage(ChatColor.RED+"/rainmobs help");
				return true;
			}
			
			if (RainingMobs.runnable != null){
				RainingMobs.runnable.cancel();
			}
			RainingMobs.mobsList = mobsList;
			RainingMobs.isRunning = true;
			RainingMobs.isWorld = true;
			// Stored so each run of the task can read this world's current players.
			RainingMobs.world = Bukkit.getWorld(args[1]);
			int time = 0;
			String msg = " ";
			try {
				time = Integer.parseInt(args[6]);
				msg = msg+ "for "+time+ " seconds.";	
			} catch (Exception e){
				
			}
			
			RainingMobs.time = time;
			RainingMobs.startRunnable(tick, range, height);
			
			//Tell the sender that spawning started.
			sender.sendMessage(ChatColor.GREEN+"Started spawning "+args[5]+" in world " + args[1] + " every "+args[2] + " ticks in range of "+args[3]+" and height of "+args[4]+msg) ;
			return true;
		}
		
		return true;
	}
}
