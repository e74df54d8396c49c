/*
 * Runs the rainmobs command for player senders with the rainingmobs.use permission and branches on
 * the first argument. The help, stop, addplayer, removeplayer and players branches read or change
 * the shared static fields on RainingMobs. The player and world branches parse a comma-separated
 * list of entity types and three numbers, cancel any running task, store the new mob list and mode
 * flags, and then call RainingMobs.startRunnable. Player mode rains mobs on the players held in
 * playersList; world mode stores a world whose players the task reads on each run.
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


	/**
	 * Returns false only when an entity name fails to parse, which makes Bukkit show the command's
	 * usage text; every other path returns true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, final String[] args) {

		// Senders that are not players skip every branch and reach the final return with no reply.
		if(sender instanceof Player) {

			Player player = (Player) sender;
			if (!player.hasPermission("rainingmobs.use")) {
				player.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
				return true;
			}

			// This check must come before any read of args[0], which would throw on an empty
			// array.
			if(args.length < 1) {

				sender.sendMessage(ChatColor.RED + "/rainmobs help");
				return true;		
			}

			if(args[0].equals("help")) {

				sender.sendMessage(ChatColor.YELLOW + "/rainmobs player <tick> <range> <height> <EntityType split with , >");
				sender.sendMessage(ChatColor.YELLOW + "/rainmobs world <world> <tick> <range> <height> <EntityType split with , >");
				sender.sendMessage(ChatColor.YELLOW + "To add player: \"/rainmobs addplayer player\"");
				sender.sendMessage(ChatColor.YELLOW + "To remove player: \"/rainmobs removeplayer player\"");
				sender.sendMessage(ChatColor.YELLOW + "To get active players: \"/rainmobs players\"");
				sender.sendMessage(ChatColor.YELLOW + "To stop: \"/rainmobs stop\"");
				sender.sendMessage(ChatColor.YELLOW + "Example: /rainmobs player 20 10 5 zombie,skeleton,creeper");
				return true;		

			} else if(args[0].equals("stop")) {

				sender.sendMessage(ChatColor.GREEN + "Stopped spawning.");
				// Clearing the flag does not stop the task here: the task sees it on its next run
				// and cancels itself. In world mode the list is replaced because the task had
				// filled it with that world's players.
				RainingMobs.isRunning = false;
				if(RainingMobs.isWorld) {
					RainingMobs.playersList = new ArrayList<Player>();
				}
				return true;

			} else if(args[0].equals("addplayer")) {

				// In world mode the running task overwrites playersList with the world's players
				// on each run, so an added player would not stay in the list.
				if(RainingMobs.isWorld) {
					sender.sendMessage(ChatColor.RED + "Can not add player since plugin is on world mode.");
					sender.sendMessage(ChatColor.RED + "/rainmobs player <tick> <range> <height> <EntityTypes> To set to players mode.");
					return true;
				}

				if(args.length < 2) {
					sender.sendMessage(ChatColor.RED + "Please enter player name.");
					return true;
				}
				// The list is not checked for duplicates, so adding the same player twice spawns
				// two mobs near them on each run.
				if(Bukkit.getPlayer(args[1]) != null) {

					RainingMobs.playersList.add(Bukkit.getPlayer(args[1]));
					sender.sendMessage(ChatColor.GREEN + "Added player " + Bukkit.getPlayer(args[1]).getName());
				}else {
					sender.sendMessage(ChatColor.RED + "Can not find player "+ args[1]);
				}
				return true;

			} else if(args[0].equals("removeplayer")) {

				if(RainingMobs.isWorld) {
					sender.sendMessage(ChatColor.RED + "Can not remove player since plugin is on world mode.");
					sender.sendMessage(ChatColor.RED + "/rainmobs player <tick> <range> <height> <EntityTypes> To set to players mode.");
					return true;
				}

				if(args.length < 2) {
					sender.sendMessage(ChatColor.RED + "Please enter player name.");
					return true;
				}
				// The success message is sent whether or not the name matched anyone in the list.
				RainingMobs.playersList.remove(Bukkit.getPlayer(args[1]));
				sender.sendMessage(ChatColor.GREEN + "Removed player " + args[1]);
				return true;

			} else if(args[0].equals("players")) {

				// Each name is followed by ", ", so two players print as "a, b, " and an empty
				// list prints only the label.
				StringBuilder sb = new StringBuilder();
				for(Player s : RainingMobs.playersList)
				{
					sb.append(s.getName()).append(", ");
				}

				sender.sendMessage(ChatColor.GREEN + "Active players: "+ sb.toString());
				return true;

			}

			// Player mode needs five arguments (mode, tick, range, height, mobs) and world mode
			// needs six. Each check exempts the other mode, so only the right count applies. An
			// unknown word with six or more arguments passes both checks and reaches the silent
			// final return.
			if(args.length < 5 && !args[0].equals("world")) {
				sender.sendMessage(ChatColor.RED + "/rainmobs help");
				return true;		
			}

			if(args.length < 6 && !args[0].equals("player")) {
				sender.sendMessage(ChatColor.RED + "/rainmobs help");
				return true;		
			}


			if(args[0].equals("player")) {

				// Upper-casing maps "zombie" to the ZOMBIE constant. The -1 limit keeps empty
				// pieces, so "zombie," yields an empty name that valueOf rejects.
				final String[] mobsStrings = args[4].toUpperCase().split("\\,", -1);
				EntityType[] mobsList = new EntityType[mobsStrings.length];

				for(int i = 0; i < mobsStrings.length; i++) {
					try {
						mobsList[i] = EntityType.valueOf(mobsStrings[i]);

					}catch (java.lang.IllegalArgumentException exp){
						player.sendMessage(ChatColor.RED + "Entity type "+mobsStrings[i] + " is invaild.");
						// The shared state has not been changed yet, so the current rain goes on.
						return false;
					}
				}

				// Numbers are read before the old rain is touched, so a bad one leaves it running.
				long tick;
				double range, height;
				try {
					// The tick value is the timer period, and 20 ticks make one second, so 20
					// spawns a mob once per second.
					tick = Long.parseLong(args[1]);
					range = Double.valueOf(args[2]);
					height = Double.parseDouble(args[3]);
				}catch (java.lang.NumberFormatException exp){
					sender.sendMessage(ChatColor.RED + "/rainmobs help");
					return true;
				}

				// Cancelling the previous task keeps a single timer running. The field is null
				// before the first start.
				if(RainingMobs.runnable != null) {
					RainingMobs.runnable.cancel();
				}

				RainingMobs.mobsList = mobsList;
				RainingMobs.isRunning = true;
				RainingMobs.isWorld = false;
				RainingMobs.startRunnable(tick, range, height);
				// Player mode starts even with an empty list, and the task then spawns nothing
				// until players are added.
				if(!(RainingMobs.playersList.size() > 0)) {
					sender.sendMessage(ChatColor.RED + "Add players with /rainmobs addplayer <player>");
				}
				sender.sendMessage(ChatColor.GREEN + "Started spawning "+args[4]+" every "+args[1] + " ticks in range of " + args[2] + " and height of " + args[3]);
				return true;		
			} else if(args[0].equals("world")) {

				// An unknown world is rejected before any mob names are parsed.
				if(Bukkit.getWorld(args[1]) == null) {
					sender.sendMessage(ChatColor.RED + "World "+args[1] + " is invalid.");
					return true;
				}

				// The parsing matches player mode, shifted by one place because args[1] holds the
				// world name.
				final String[] mobsStrings = args[5].toUpperCase().split("\\,", -1);
				EntityType[] mobsList = new EntityType[mobsStrings.length];

				for(int i = 0; i < mobsStrings.length; i++) {
					try {
						mobsList[i] = EntityType.valueOf(mobsStrings[i]);

					}catch (java.lang.IllegalArgumentException exp){
						player.sendMessage(ChatColor.RED + "Entity type "+mobsStrings[i] + " is invaild.");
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
				}catch (java.lang.NumberFormatException exp){
					sender.sendMessage(ChatColor.RED + "/rainmobs help");
					return true;
				}

				if(RainingMobs.runnable != null) {
					RainingMobs.runnable.cancel();
				}

				RainingMobs.mobsList = mobsList;
				RainingMobs.isRunning = true;
				RainingMobs.isWorld = true;
				// The task reads this world's players on each run and writes them into
				// playersList.
				RainingMobs.world = Bukkit.getWorld(args[1]);

				RainingMobs.startRunnable(tick, range, height);
				sender.sendMessage(ChatColor.GREEN + "Started spawning "+args[5]+ " in world " + args[1] + " every "+args[2] + " ticks in range of " + args[3] + " and height of " + args[4]);
				return true;		

			}

		}



		return true;
	}

}
