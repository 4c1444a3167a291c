// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): a section kept as an ordered map of values and subsections.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final String path;

	protected MemorySection() { path = ""; }
	protected MemorySection(MemorySection parent, String name) { path = parent.path.isEmpty() ? name : parent.path + "." + name; }

	public Set<String> getKeys(boolean deep) {
		Set<String> out = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			out.add(e.getKey());
			if (deep && e.getValue() instanceof MemorySection)
				for (String k : ((MemorySection) e.getValue()).getKeys(true)) out.add(e.getKey() + "." + k);
		}
		return out;
	}

	// The section holding the last part of the path, created on the way when asked to.
	private MemorySection sectionFor(String path, boolean create) {
		MemorySection s = this;
		int i;
		// Paths always split on '.', where Bukkit splits on the path separator set in the root's
		// options, which is '.' by default.
		while ((i = path.indexOf('.')) >= 0) {
			String key = path.substring(0, i);
			path = path.substring(i + 1);
			Object o = s.map.get(key);
			if (!(o instanceof MemorySection)) {
				if (!create) return null;
				o = new MemorySection(s, key);
				s.map.put(key, o);
			}
			s = (MemorySection) o;
		}
		return s;
	}
	private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }

	/**
	 * With no defaults section here, a missing value gives null, unlike Bukkit, whose get(path)
	 * falls back to the root's defaults.
	 */
	public Object get(String path) { return get(path, null); }
	public Object get(String path, Object def) {
		if (path.isEmpty()) return this;
		MemorySection s = sectionFor(path, false);
		Object o = s == null ? null : s.map.get(last(path));
		return o == null ? def : o;
	}
	public boolean contains(String path) { return get(path) != null; }
	public boolean isSet(String path) { return get(path) != null; }

	public void set(String path, Object value) {
		MemorySection s = sectionFor(path, value != null);
		if (s == null) return;
		if (value == null) s.map.remove(last(path));
		else if (value instanceof Map) s.createSection(last(path), (Map<?, ?>) value);
		else s.map.put(last(path), value);
	}
	public ConfigurationSection createSection(String path) {
		MemorySection s = sectionFor(path, true);
		MemorySection n = new MemorySection(s, last(path));
		s.map.put(last(path), n);
		return n;
	}
	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		ConfigurationSection n = createSection(path);
		for (Map.Entry<?, ?> e : values.entrySet()) n.set(String.valueOf(e.getKey()), e.getValue());
		return n;
	}
	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	public String getString(String path) { return getString(path, null); }
	public String getString(String path, String def) {
		Object o = get(path);
		return o != null && !(o instanceof ConfigurationSection) ? o.toString() : def;
	}
	public int getInt(String path) { return getInt(path, 0); }
	public int getInt(String path, int def) { Object o = get(path); return o instanceof Number ? ((Number) o).intValue() : def; }
	public double getDouble(String path) { return getDouble(path, 0); }
	public double getDouble(String path, double def) { Object o = get(path); return o instanceof Number ? ((Number) o).doubleValue() : def; }
	public boolean getBoolean(String path) { return getBoolean(path, false); }
	public boolean getBoolean(String path, boolean def) { Object o = get(path); return o instanceof Boolean ? (Boolean) o : def; }
	public List<?> getList(String path) { Object o = get(path); return o instanceof List ? (List<?>) o : null; }
	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<>();
		List<?> l = getList(path);
		if (l != null) for (Object o : l)
			if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
		return out;
	}

	// Plain nested maps of this section, as written to YAML.
	protected Map<String, Object> toMaps() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet())
			out.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).toMaps() : e.getValue());
		return out;
	}

	@Override
	public String toString() { return getClass().getSimpleName() + "[path='" + path + "']"; }

}
