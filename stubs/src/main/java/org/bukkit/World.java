// Stand-in for the Bukkit server API: a world with its blocks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<Entity>(entities);
	}

	/** Zombies are the one entity type here. Fires CreatureSpawnEvent as a server does; a cancelled spawn is left dead. */
	public Entity spawnEntity(Location location, EntityType type) {
		Zombie zombie = new Zombie(location);
		CreatureSpawnEvent event = new CreatureSpawnEvent(zombie);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			zombie.setHealth(0);
		} else {
			entities.add(zombie);
		}
		return zombie;
	}

	public Block getBlockAt(Location location) {
		return blocks.computeIfAbsent(List.of(location.getBlockX(), location.getBlockY(), location.getBlockZ()),
				key -> new Block(new Location(this, key.get(0), key.get(1), key.get(2))));
	}
}
