// Stand-in for the Bukkit server API: fired when a player dies.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp) {
		super(player, drops, droppedExp);
	}

	@Override
	public Player getEntity() {
		return (Player) super.getEntity();
	}
}
