package eu.pelrilio.spawns.helpers;

import eu.pelrilio.spawns.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Logging, and the debug listing of what was loaded: lines gathered with an indent of four spaces
 * a level.
 */
public class DebugHelper {

	private static final Deque<String> Lines = new ArrayDeque<String>();
	private static int Indent = 0;

	public static void add(final Object o) {
		String s = "";
		for(int i = 0; i < Indent; i++) s += "    ";
		Lines.add(s + o);
	}

	public static void inc() { Indent++; }

	public static void dec() { Indent--; }

	public static void reset() { Indent = 0; }

	/**
	 * Writes the listing gathered so far to debug_log.txt in the data folder when write-debug-log is
	 * on, then starts a new listing.
	 */
	public static void print(final JavaPlugin plugin) {
		if(Config.WriteDebugLog) try(PrintWriter out = new PrintWriter(new File(plugin.getDataFolder(),"debug_log.txt"))) {
			for(final String s : Lines) out.println(s);
			log(plugin,"Logged to debug_log.txt");
		} catch(final FileNotFoundException e) {
			error(plugin,"Couldn't write debug_log.txt");
		}
		Lines.clear();
		reset();
	}

	public static void log(final Object o) {
		Bukkit.getLogger().info("" + o);
	}

	public static void log(final JavaPlugin plugin, final Object o) {
		plugin.getLogger().info("" + o);
	}

	public static void error(final JavaPlugin plugin, final Object o) {
		plugin.getLogger().severe("" + o);
	}

}
