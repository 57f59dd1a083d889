// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml says: name, version, main, commands and database. */
public class PluginDescriptionFile {
	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream in) { map = new Yaml().load(in); }

	public String getName() { return (String) map.get("name"); }
	public String getVersion() { return String.valueOf(map.get("version")); }
	public String getMain() { return (String) map.get("main"); }
	public boolean isDatabaseEnabled() { return Boolean.TRUE.equals(map.get("database")); }

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object o = map.get("commands");
		return o == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) o;
	}
}
