// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The top-level values of a YAML file; a missing file has none. */
public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<>();

	public FileConfiguration(File file) {
		if (!file.exists()) return;
		try (InputStream in = new FileInputStream(file)) {
			Map<String, Object> m = new Yaml().load(in);
			if (m != null) values.putAll(m);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean getBoolean(String path, boolean def) {
		Object o = values.get(path);
		return o instanceof Boolean ? (Boolean) o : def;
	}
}
