// Stand-in for the Bukkit server API: the materials the plug-in names, plus air, stone and the two
// sign blocks, each with its item id.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), SIGN_POST(63), WALL_SIGN(68), BOW(261), ARROW(262),
	IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276), GOLD_SWORD(283),
	LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
	CHAINMAIL_HELMET(302), CHAINMAIL_CHESTPLATE(303), CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
	DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
	GOLD_HELMET(314), GOLD_CHESTPLATE(315), GOLD_LEGGINGS(316), GOLD_BOOTS(317);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
