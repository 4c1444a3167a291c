// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	private static Yaml yaml() {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		o.setIndent(2);
		return new Yaml(o);
	}

	@Override
	public String saveToString() {
		// No header is written, unlike Bukkit, which puts the options' header above the dumped
		// YAML.
		String dump = yaml().dump(toMaps());
		return dump.equals("{}\n") ? "" : dump;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object o;
		try {
			o = yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		} catch (ClassCastException e) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		if (o != null && !(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
		map.clear();
		if (o != null) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) set(String.valueOf(e.getKey()), e.getValue());
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			c.load(file);
		} catch (java.nio.file.NoSuchFileException e) {
			// A missing file gives an empty configuration, silently.
		} catch (Exception e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return c;
	}
}
