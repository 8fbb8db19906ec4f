// Stand-in for the Bukkit server API: a zombie, grown or baby.
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends LivingEntity {
	private boolean baby;

	public Zombie(Location location) {
		super(location);
	}

	public void setBaby(boolean baby) {
		this.baby = baby;
	}
}
