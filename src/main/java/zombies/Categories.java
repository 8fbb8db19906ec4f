/*
 * Sorts items for the reward code: Categories is the broad group (weapon, tool, armor) and
 * ItemCategory the slot kind. getCategory(Material) maps the five sword materials and each set of
 * five armor materials to an ItemCategory and returns null for everything else. getRank orders
 * materials by tier from the words in their names.
 */
package zombies;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum Categories{
	WEAPON(0),
	TOOL(1),
	ARMOR(2);
	
	private int id;
	Categories(int id){
		this.id = id;
	}
	public int getCategoryId(){
		return id;
	}
	/**
	 * This overloads equals rather than overriding Object.equals, so it is only used when the
	 * argument's static type is Categories. It compares ids and returns false for null.
	 */
	public boolean equals(Categories cat){
		if(cat == null) return false;
		if(this.id == cat.getCategoryId()) return true;
		return false;
	}
	
	public boolean isInCategory(ItemCategory cat){
		return cat.getCategory().equals(this);
	}
	
	public enum ItemCategory{
		SWORD(0),
		HELMET(1),
		CHESTPLATE(2),
		LEGGINGS(3),
		BOOTS(4);
		
		private int id;
		ItemCategory(int id){
			this.id = id;
		}
		public int getCategoryId(){
			return this.id;
		}
		public boolean equals(ItemCategory i){
			if(i == null) return false;
			if(this.id == i.getCategoryId()) return true;
			return false;
		}
		/**
		 * SWORD maps to WEAPON and the four armor kinds to ARMOR; no ItemCategory maps to TOOL.
		 */
		public Categories getCategory(){
			if(this.equals(ItemCategory.SWORD)) return Categories.WEAPON;
			if(this.equals(ItemCategory.HELMET) || this.equals(ItemCategory.CHESTPLATE) ||
					this.equals(ItemCategory.LEGGINGS) || this.equals(ItemCategory.BOOTS))
				return Categories.ARMOR;
			return null;
		}
		public static ItemCategory getCategory(Material material){
			if(material.equals(Material.CHAINMAIL_BOOTS) || material.equals(Material.DIAMOND_BOOTS) || material.equals(Material.GOLD_BOOTS) || material.equals(Material.IRON_BOOTS) || material.equals(Material.LEATHER_BOOTS))
				return ItemCategory.BOOTS;
			if(material.equals(Material.CHAINMAIL_LEGGINGS) || material.equals(Material.DIAMOND_LEGGINGS) || material.equals(Material.GOLD_LEGGINGS) || material.equals(Material.IRON_LEGGINGS) || material.equals(Material.LEATHER_LEGGINGS))
				return ItemCategory.LEGGINGS;
			if(material.equals(Material.CHAINMAIL_CHESTPLATE) || material.equals(Material.DIAMOND_CHESTPLATE) || material.equals(Material.GOLD_CHESTPLATE) || material.equals(Material.IRON_CHESTPLATE) || material.equals(Material.LEATHER_CHESTPLATE))
				return ItemCategory.CHESTPLATE;
			if(material.equals(Material.CHAINMAIL_HELMET) || material.equals(Material.DIAMOND_HELMET) || material.equals(Material.GOLD_HELMET) || material.equals(Material.IRON_HELMET) || material.equals(Material.LEATHER_HELMET))
				return ItemCategory.HELMET;
			if(material.equals(Material.DIAMOND_SWORD) || material.equals(Material.GOLD_SWORD) || material.equals(Material.IRON_SWORD) || material.equals(Material.STONE_SWORD) || material.equals(Material.WOOD_SWORD))
				return ItemCategory.SWORD;
			return null;
		}
	}
	
	/**
	 * item1 must be a sword or armor, because a null category here would throw. Items of different
	 * kinds give null. A tie in rank returns item2; e.g. an iron sword (2) against a gold sword
	 * (3) returns the gold one.
	 */
	public static ItemStack getMorePowerfull(ItemStack item1, ItemStack item2){
		if(ItemCategory.getCategory(item1.getType()).equals(ItemCategory.getCategory(item2.getType()))){
			if(getRank(item1.getType()) > getRank(item2.getType())){
				return item1;
			}else{
				return item2;
			}
		}
		return null;
	}
	
	/**
	 * The first match wins and is checked against the lowercase material name, so CHAINMAIL_BOOTS
	 * matches "chain" and gets 1. Gold ranks above iron here. Names that match nothing get -1.
	 */
	public static int getRank(Material material){
		if(material.toString().toLowerCase().contains("wood") || material.toString().toLowerCase().contains("leather"))
			return 0;
		if(material.toString().toLowerCase().contains("stone") || material.toString().toLowerCase().contains("chain"))
			return 1;
		if(material.toString().toLowerCase().contains("iron"))
			return 2;
		if(material.toString().toLowerCase().contains("gold"))
			return 3;
		if(material.toString().toLowerCase().contains("diamond"))
			return 4;
		return -1;
	}
}
