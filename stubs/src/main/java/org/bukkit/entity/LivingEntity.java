// Stand-in for the Bukkit server API: an entity with health, a custom name, equipment and a killer.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity {
	private double health = 20, maxHealth = 20;
	private String customName;
	private boolean customNameVisible, removeWhenFarAway = true;
	private Player killer;
	private final EntityEquipment equipment = new EntityEquipment();

	public LivingEntity(Location location) {
		super(location);
	}

	@Override
	public boolean isDead() {
		return health <= 0;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		this.health = health;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	/** Takes the damage; a player who deals it is remembered as the killer. */
	public void damage(double amount, Entity source) {
		// This stub fires no event, unlike Bukkit, where damage first fires an
		// EntityDamageByEntityEvent that listeners can cancel or change.
		if (source instanceof Player) killer = (Player) source;
		setHealth(Math.max(0, health - amount));
	}

	public Player getKiller() {
		return killer;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public void setCustomNameVisible(boolean visible) {
		customNameVisible = visible;
	}

	public void setRemoveWhenFarAway(boolean remove) {
		removeWhenFarAway = remove;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}
}
