// Stand-in for the Bukkit server API: the entity type the plug-in spawns.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE
}
