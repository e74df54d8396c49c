package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor: each colour prints as its colour code.
 */
public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
