// Stand-in for the Bukkit server API: an entity of the stand-in server.
package org.bukkit.entity;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private static int lastId;
	private final int id = ++lastId;
	private Location location;

	public Entity(Location location) {
		this.location = location;
	}

	public int getEntityId() {
		return id;
	}

	/**
	 * A plain entity is never dead in this stub; LivingEntity overrides this with its health.
	 */
	public boolean isDead() {
		return false;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = Objects.requireNonNull(location, "location");
		return true;
	}
}
