/*
 * Holds a serializable copy of an ItemStack: type id, amount, durability, data byte, display name,
 * enchantment ids with levels, and lore. The copy can be written to or read from a
 * FileConfiguration under a path and rebuilt into an ItemStack with unbox. Section-sign color
 * codes are stored as '&' and turned back into colors in unbox. In the config, damage and data are
 * strings, each enchantment is an "id_level" string, and an empty display name means none.
 */
package zombies;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CardboardBox implements Serializable{
	private static final long serialVersionUID = 729890133797629668L;
	private final int type;
	private final int amount;
	private final short damage;
	private final byte data;
	private String displayname;
	private final HashMap<CardboardEnchantment, Integer> enchants;
	private List<String> lores;
	
	public CardboardBox(ItemStack item){
		this.type = item.getTypeId();
		this.amount = item.getAmount();
		this.damage = item.getDurability();
		this.data = item.getData().getData();
		
		this.displayname = item.getItemMeta().getDisplayName(); 
		if(this.displayname != null){
			// The regex \xa7 matches the section sign that starts a chat color code, and each one
			// becomes '&' for storage.
			this.displayname = this.displayname.replaceAll("\\xa7", "&");
		}

		HashMap<CardboardEnchantment, Integer> map = new HashMap<CardboardEnchantment, Integer>();
		Map<Enchantment, Integer> enchantments = item.getEnchantments();
		for(Enchantment enchantment : enchantments.keySet()){
			map.put(new CardboardEnchantment(enchantment), enchantments.get(enchantment));
		}
		this.enchants = map;
		this.lores = item.getItemMeta().getLore();
	}
	
	public CardboardBox(FileConfiguration config, String path){
			this.type = config.getInt(path + ".type");
			this.amount = config.getInt(path + ".amount");
			// Damage and data are parsed from the strings that save writes; if the key is missing,
			// the parse throws a NumberFormatException.
			this.damage = Short.valueOf(config.getString(path + ".damage"));
			this.data = Byte.valueOf(config.getString(path + ".data"));
			// The empty string marks "no name". A missing key gives null, which also leaves
			// displayname null.
			if(!"".equals(config.getString(path + ".displayname"))){ //IF NOT DISPLAYNAME, SET NULL
				this.displayname = config.getString(path + ".displayname");
			}else{
				this.displayname = null;
			}
			enchants = new HashMap<CardboardEnchantment, Integer>();
			// Each entry splits on '_' into an enchantment id and a level, e.g. "16_5" gives id 16
			// at level 5.
			for(String str : config.getStringList(path + ".enchantments")){
				enchants.put(new CardboardEnchantment(Enchantment.getById(Integer.parseInt(str.split("_")[0]))),
						Integer.parseInt(str.split("_")[1]));
			}
			lores = config.getStringList(path + ".lore");
	}
	
	public void save(FileConfiguration config, String path){ //SAVE
		config.set(path + ".type", type);
		config.set(path + ".amount", amount);
		config.set(path + ".damage", String.valueOf(damage));
		config.set(path + ".data", String.valueOf(data));
		
		// The conversion writes back into the field, and so does the lore conversion below. This
		// works because unbox translates '&' back to colors.
		if(this.displayname != null){
			this.displayname = this.displayname.replaceAll("\\xa7", "&");
		}
		if(this.displayname != null){
			config.set(path + ".displayname", displayname);
		}else{
			config.set(path + ".displayname", "");
		}
		List<String> list = new ArrayList<String>();
		for(Map.Entry<CardboardEnchantment, Integer> en : enchants.entrySet()){
			list.add(en.getKey().unbox().getId() + "_" + String.valueOf(en.getValue()));
		}
		config.set(path + ".enchantments", list);
		
		if(lores != null){
			List<String> newLores = new ArrayList<String>();
			for(String str : lores){
				newLores.add(str.replaceAll("\\xa7", "&"));
			}
			this.lores = newLores;
		}
		
		if(lores != null){
			config.set(path + ".lore", lores);
		}else{
			config.set(path + ".lore", new ArrayList<String>());			
		}
	}
	
	/**
	 * displayname is also rewritten in place here, into its colored form. A null lore becomes an
	 * empty lore list.
	 */
	public ItemStack unbox(){
		ItemStack item = new ItemStack(type, amount, damage, Byte.valueOf(data));
		ItemMeta meta = item.getItemMeta();
		
		if(displayname != null) displayname = ChatColor.translateAlternateColorCodes('&', displayname);
		meta.setDisplayName(displayname);
		
		List<String> lore = new ArrayList<String>();
		if(lores != null){
			for(String str : lores){
				lore.add(ChatColor.translateAlternateColorCodes('&', str));
			}
		}
		meta.setLore(lore);
		
		item.setItemMeta(meta);
		
		HashMap<Enchantment, Integer> map = new HashMap<Enchantment, Integer>();
		for(CardboardEnchantment cEnchantment : enchants.keySet()){
			map.put(cEnchantment.unbox(), enchants.get(cEnchantment));
		}
		// Unsafe enchantments are accepted even when the level or item type would not be allowed
		// normally.
		item.addUnsafeEnchantments(map);
		
		return item;
	}
	
	public static ItemStack unbox(FileConfiguration config, String at){
		return new CardboardBox(config, at).unbox();
	}
	
	/**
	 * Keeps only the enchantment id. It defines no equals or hashCode, so as map keys two
	 * instances are always different, even when their ids match.
	 */
	public class CardboardEnchantment implements Serializable {
		private static final long serialVersionUID = 8973856768102665381L;
		private final int id; 
		
		public CardboardEnchantment(Enchantment enchantment){
			this.id = enchantment.getId();
		}
		
		public Enchantment unbox(){
			return Enchantment.getById(id);
		}
	}
}
