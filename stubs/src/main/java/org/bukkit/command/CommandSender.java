package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bukkit API's CommandSender: it prints and keeps every message sent to it. An operator has
 * every permission, others none.
 */
public class CommandSender {
	/** The messages sent to this sender, in order. */
	public final List<String> messages = new ArrayList<>();
	private final String name;
	private boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
