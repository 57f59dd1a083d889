// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

/**
 * java -jar bukkit-standin.jar [--dir DIR] [--world NAME]... PLUGIN.jar...
 * Enables the plug-ins in the order given, reads console lines until stop or the end of input,
 * then disables them.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		File dir = new File(".");
		List<String> worlds = new ArrayList<>();
		List<File> jars = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--dir")) dir = new File(args[++i]);
			else if (args[i].equals("--world")) worlds.add(args[++i]);
			else jars.add(new File(args[i]));
		}
		if (worlds.isEmpty()) worlds.add("world");
		Server server = new Server(dir, worlds);
		for (File f : jars) server.load(f);
		server.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.console(line));
		server.stop();
		System.exit(0);
	}
}
