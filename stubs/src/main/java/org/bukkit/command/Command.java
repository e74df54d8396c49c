package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the Bukkit API's Command: a command declared in plugin.yml, with its usage, executor and tab
 * completer.
 */
public class Command {
	private final String usage;
	private CommandExecutor executor;
	private TabCompleter completer;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	/** Calls the executor; when it returns false the sender gets the usage from plugin.yml. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return success;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer.onTabComplete(sender, this, alias, args);
	}
}
