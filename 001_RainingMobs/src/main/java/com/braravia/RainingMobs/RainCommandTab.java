/*
 * Suggests completions for the rainmobs command. The first word is matched against the subcommand
 * names. The second word offers online player names after addplayer or removeplayer. The fifth or
 * sixth word offers entity type names from RainingMobs.allMobs, which onEnable fills. Each list is
 * filtered by prefix with StringUtil.copyPartialMatches and then sorted.
 */
package com.braravia.RainingMobs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class RainCommandTab implements TabCompleter {
	
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> COMMANDS = new ArrayList<>();
		// A sender without permission gets the error message on each completion attempt and
		// receives no suggestions.
		if (!sender.hasPermission("rainingmobs.use")) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
			return new ArrayList<>();
		}
		if (args.length < 2) {
			COMMANDS.add("addplayer");
			COMMANDS.add("removeplayer");
			COMMANDS.add("players");
			COMMANDS.add("stop");
			COMMANDS.add("help");
			COMMANDS.add("player");
			COMMANDS.add("world");
			
			final List<String> completions = new ArrayList<>();
			StringUtil.copyPartialMatches(args[0], COMMANDS, completions);
			Collections.sort(completions);
			return completions;
		} else if (args.length == 2) {
			// The single | evaluates both equals calls and gives the same result as ||. Any other
			// second word falls through to the empty list.
			if(args[0].equals("addplayer")|args[0].equals("removeplayer")) {
				for(final Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
					COMMANDS.add(onlinePlayer.getName());
				}
				
				final List<String> completions = new ArrayList<>();
				StringUtil.copyPartialMatches(args[1], COMMANDS, completions);
				Collections.sort(completions);
				return completions;
			}
		} else if(args.length == 5 || args.length == 6 ) {

			final List<String> completions = new ArrayList<>();
			// With five arguments only player mode is at its mob list, while six arguments give
			// mob suggestions for any first word. The typed text is matched whole, so after a
			// comma, as in "ZOMBIE,SK", no name matches.
			if(args.length == 5 && args[0].equals("player")) {
				StringUtil.copyPartialMatches(args[4], RainingMobs.allMobs, completions);
			}else if(args.length == 6) {
				StringUtil.copyPartialMatches(args[5], RainingMobs.allMobs, completions);
			}
			Collections.sort(completions);
			return completions;
		}
		return new ArrayList<>();
	}
}
