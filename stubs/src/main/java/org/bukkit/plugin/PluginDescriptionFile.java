// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, Map<String, Object>> commands;

	/**
	 * Throws InvalidPluginException where Bukkit throws InvalidDescriptionException, and does not
	 * check the name's characters as Bukkit does.
	 */
	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) throws InvalidPluginException {
		Map<String, Object> map;
		try {
			map = new Yaml().load(stream);
		} catch (RuntimeException e) {
			throw new InvalidPluginException(e);
		}
		if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null)
			throw new InvalidPluginException("plugin.yml needs name, version and main");
		name = map.get("name").toString().replace(' ', '_');
		version = map.get("version").toString();
		main = map.get("main").toString();
		commands = new LinkedHashMap<>();
		Object c = map.get("commands");
		if (c instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) c).entrySet())
			commands.put(e.getKey(), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : Collections.emptyMap());
	}

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		name = pluginName; version = pluginVersion; main = mainClass; commands = Collections.emptyMap();
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
	public String getFullName() { return name + " v" + version; }
	public Map<String, Map<String, Object>> getCommands() { return commands; }
}
