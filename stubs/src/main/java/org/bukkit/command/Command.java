// Stand-in for the Bukkit server API: a command of the plug-in, by its name in plugin.yml.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
