package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

/**
 * Stand-in for the Bukkit API's JavaPlugin: the base of a plug-in's main class, which the stand-in server
 * creates from plugin.yml and enables.
 */
public abstract class JavaPlugin {
	public void onEnable() {
	}

	public void onDisable() {
	}

	/** The command that plugin.yml declares under that name, or null. */
	public Command getCommand(String name) {
		return Bukkit.getServer().getPluginCommand(name);
	}

	/** A logger named after the plug-in. */
	public Logger getLogger() {
		return Logger.getLogger(Bukkit.getServer().getPluginName());
	}
}
