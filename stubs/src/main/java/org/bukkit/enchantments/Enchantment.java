// Stand-in for the Bukkit server API: an enchantment, known by its numeric id.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
	private static final Map<Integer, Enchantment> BY_ID = new HashMap<Integer, Enchantment>();
	private final int id;

	private Enchantment(int id) {
		this.id = id;
	}

	public static Enchantment getById(int id) {
		return BY_ID.computeIfAbsent(id, Enchantment::new);
	}

	public int getId() {
		return id;
	}
}
