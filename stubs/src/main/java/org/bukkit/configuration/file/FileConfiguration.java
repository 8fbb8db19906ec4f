// Stand-in for the Bukkit server API: Bukkit's file configuration, handed on to the served package
// org.bspfsystems:yamlconfiguration, which does the same work.
package org.bukkit.configuration.file;

public abstract class FileConfiguration extends org.bspfsystems.yamlconfiguration.file.FileConfiguration {
}
