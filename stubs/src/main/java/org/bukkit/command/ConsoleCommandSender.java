// Stand-in for the Bukkit server API: the server console, which has every permission and keeps the
// messages it receives.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	public final List<String> messages = new ArrayList<String>();

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().log(getName(), message);
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}
}
