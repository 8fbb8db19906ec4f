/*
 * Keeps YAML configuration files from the plugin's data folder loaded in memory, keyed by the File
 * that getFile builds from a relative path. createConfig makes the file on disk if it is missing,
 * loads it, and records whether it had to be created. The other per-path methods reload, save,
 * forget or delete an entry, and they act only on paths already loaded through createConfig; for
 * any other path they return silently or give null.
 */
package zombies;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Configurations {
	/**
	 * Loaded configuration per file; reloadAll and saveAll walk every entry.
	 */
	HashMap<File, YamlConfiguration> configs = new HashMap<File, YamlConfiguration>();
	/**
	 * Per file, true when createConfig made the file on disk and false when it already existed.
	 */
	HashMap<File, Boolean> configc = new HashMap<File, Boolean>();
	Plugin plugin;

	public Configurations(Plugin plugin) {
		this.plugin = plugin;
	}

	public YamlConfiguration createConfig(String path) {
		File f = getFile(path);
		// Starts at false, so an existing file, or one whose creation throws, reads as not
		// created.
		configc.put(f, false);
		if (!f.exists()) {
			try {
				f.createNewFile();
				configc.put(f, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		configs.put(f, YamlConfiguration.loadConfiguration(f));
		return configs.get(f);
	}

	public void reloadAll() {
		for (Map.Entry<File, YamlConfiguration> en : configs.entrySet()) {
			// Replacing values while iterating is allowed because no key is added or removed.
			en.setValue(YamlConfiguration.loadConfiguration(en.getKey()));
		}
	}

	public void saveAll() {
		for (Map.Entry<File, YamlConfiguration> en : configs.entrySet()) {
			try {
				en.getValue().save(en.getKey());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public YamlConfiguration getConfig(String path) {
		if (!configs.containsKey(getFile(path))) {
			return null;
		}
		return configs.get(getFile(path));
	}

	public void deleteConfig(String path) {
		if (!configs.containsKey(getFile(path))) {
			return;
		}
		configs.remove(getFile(path));
		configc.remove(getFile(path));
		// The file is removed from disk as well, so any unsaved in-memory changes are lost.
		getFile(path).delete();
	}

	public void removeConfig(String path) {
		if (!configs.containsKey(getFile(path))) {
			return;
		}
		configs.remove(getFile(path));
	}

	public void reloadConfig(String path) {
		if (!configs.containsKey(getFile(path))) {
			return;
		}
		configs.put(getFile(path), YamlConfiguration.loadConfiguration(getFile(path)));
	}

	public void saveConfig(String path) {
		if (!configs.containsKey(getFile(path))) {
			return;
		}
		try {
			configs.get(getFile(path)).save(getFile(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public File getFile(String path) {
		// Paths are relative to the plugin's data folder, so the same string always yields an
		// equal File key.
		return new File(plugin.getDataFolder().getPath() + "//" + path);
	}

	/**
	 * Gives false for paths that createConfig never saw.
	 */
	public boolean created(String path) {
		if (!configc.containsKey(getFile(path))) {
			return false;
		}
		return configc.get(getFile(path));
	}

}
