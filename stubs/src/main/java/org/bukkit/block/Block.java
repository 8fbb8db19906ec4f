// Stand-in for the Bukkit server API: a block of a world, with the four lines of a sign on it; the
// server writes it to disk and reads it back.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.List;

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

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	/** The block as the server keeps it on disk: its material, then a sign's four lines. */
	public List<String> save() {
		List<String> saved = new ArrayList<String>(List.of(type.name()));
		if (getState() instanceof Sign) saved.addAll(List.of(lines));
		return saved;
	}

	public void load(List<String> saved) {
		type = Material.valueOf(saved.get(0));
		for (int i = 1; i < saved.size(); i++) lines[i - 1] = saved.get(i);
	}

	/** A snapshot of the block; a Sign for the two sign blocks. */
	public BlockState getState() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
	}
}
