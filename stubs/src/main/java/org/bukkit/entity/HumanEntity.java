// Stand-in for the Bukkit server API: a human, with a 36-slot inventory and the inventory it has open.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class HumanEntity extends LivingEntity implements InventoryHolder {
	private final Inventory inventory = new Inventory(this, 36, "container.inventory");
	private Inventory open;

	public HumanEntity(Location location) {
		super(location);
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
	}

	/** The inventory opened with openInventory, or null. */
	public Inventory getOpenInventory() {
		return open;
	}

	public void closeInventory() {
		open = null;
	}
}
