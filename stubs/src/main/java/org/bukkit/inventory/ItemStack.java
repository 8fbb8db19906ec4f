// Stand-in for the Bukkit server API: a stack of items with its damage, data, meta and enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * Amount is fixed once built here, while Bukkit's ItemStack also has setAmount.
 */
public class ItemStack {
	private final Material type;
	private final int amount;
	private short durability;
	private final byte data;
	private ItemMeta meta = new ItemMeta();
	private final Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type.getId(), amount, (short) 0, (byte) 0);
	}

	/** The type by its item id. */
	public ItemStack(int type, int amount, short damage, Byte data) {
		this.type = Material.getMaterial(type);
		this.amount = amount;
		this.durability = damage;
		// A null data throws on unboxing here, while Bukkit's constructor accepts null and skips
		// the data.
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public MaterialData getData() {
		return new MaterialData(data);
	}

	/** A copy; setItemMeta applies it. */
	public ItemMeta getItemMeta() {
		return new ItemMeta(meta);
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = new ItemMeta(meta);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new HashMap<Enchantment, Integer>(enchantments);
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> add) {
		enchantments.putAll(add);
	}

	@Override
	public String toString() {
		return type + " x" + amount + (durability != 0 ? " damage " + durability : "") + (meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "");
	}
}
