package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's CommandExecutor. Returning false makes the server send the command's usage.
 */
public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
