// Stand-in for the Bukkit server API: a YAML configuration; the YAML is read and written by the
// served package org.bspfsystems:yamlconfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bspfsystems.yamlconfiguration.configuration.MemorySection;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();
		copy(this, yaml);
		return yaml.saveToString();
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();
		yaml.loadFromString(contents);
		copy(yaml, this);
	}

	private static void copy(MemorySection from, MemorySection to) {
		for (Map.Entry<String, Object> en : from.getValues(true).entrySet()) {
			if (!(en.getValue() instanceof ConfigurationSection)) to.set(en.getKey(), en.getValue());
		}
	}

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			// A missing file prints a stack trace here, while Bukkit ignores a missing file and
			// only logs other read errors.
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		return config;
	}
}
