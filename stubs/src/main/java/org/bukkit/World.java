// Stand-in for the Bukkit server API: a world with its blocks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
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

	/** Writes the blocks that are not air, each under "x,y,z", as a server keeps its world on disk. */
	public void save(ConfigurationSection section) {
		blocks.forEach((key, block) -> {
			if (block.getType() != Material.AIR) section.set(key.get(0) + "," + key.get(1) + "," + key.get(2), block.save());
		});
	}

	public void load(ConfigurationSection section) {
		for (String key : section.getKeys(false)) {
			String[] xyz = key.split(",");
			getBlockAt(new Location(this, Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]))).load(section.getStringList(key));
		}
	}

	public Block getBlockAt(Location location) {
		return blocks.computeIfAbsent(List.of(location.getBlockX(), location.getBlockY(), location.getBlockZ()),
				key -> new Block(new Location(this, key.get(0), key.get(1), key.get(2))));
	}
}
