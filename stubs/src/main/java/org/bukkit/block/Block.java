// Stand-in for the Bukkit server API: a block of a world, with the four lines of a sign on it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	final String[] lines = { "", "", "", "" };

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void setType(Material type) {
		this.type = type;
	}

	/** A snapshot of the block; a Sign for the two sign blocks. */
	public BlockState getState() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
	}
}
