package eu.pelrilio.spawns.helpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's files are <name>.xml in its data folder.
 */
public class FileHelper {

	public static File ReadPluginFile(final JavaPlugin plugin, final String name) {
		return new File(plugin.getDataFolder(),name + ".xml");
	}

	/**
	 * The file name is the lower-cased constant, so MOBS gives mobs.xml.
	 */
	public static <E extends Enum> File ReadPluginFile(final JavaPlugin plugin, final E configString) {
		return ReadPluginFile(plugin,configString.toString().toLowerCase());
	}

	/**
	 * Copies the packed <name>.xml into the data folder unless the file is there already.
	 */
	public static File CopyResourceFile(final JavaPlugin plugin, final String name) {
		final File f = ReadPluginFile(plugin,name);
		if(f.exists()) return f;
		try(InputStream in = plugin.getResource(name + ".xml")) {
			Files.copy(in,f.toPath());
		} catch(final IOException e) {
			DebugHelper.error(plugin,"Couldn't copy " + f.getName() + ": " + e);
		}
		return f;
	}

}
