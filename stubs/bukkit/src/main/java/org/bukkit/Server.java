// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The in-memory server: flat worlds, players, plug-ins, events and a scheduler, driven by console
 * lines. Everything it prints also goes to output, where tests read it.
 */
public class Server {
	private static class PluginLoader extends URLClassLoader {
		PluginLoader() { super(new URL[0], Server.class.getClassLoader()); }
		void add(URL url) { addURL(url); }
	}

	public final List<String> output = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ItemFactory itemFactory = new ItemFactory();
	private final PluginLoader loader = new PluginLoader();
	private final File dir;
	private final Logger logger = createLogger(null);
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { print(message); }
		public String getName() { return "CONSOLE"; }
	};

	/** A server in folder dir with one flat world per name. */
	public Server(File dir, List<String> worldNames) {
		this.dir = dir;
		for (String name : worldNames) worlds.put(name.toLowerCase(), new CraftWorld(name));
		Bukkit.setServer(this);
	}

	public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
	public World getWorld(String name) { return worlds.get(name.toLowerCase()); }
	public Logger getLogger() { return logger; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ItemFactory getItemFactory() { return itemFactory; }

	public Player getPlayer(String name) {
		for (World w : worlds.values())
			for (Player p : w.getPlayers())
				if (p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public void print(String line) {
		System.out.println(line);
		output.add(line);
	}

	/** A logger whose records are printed as "[LEVEL] [name] message". */
	public Logger createLogger(String name) {
		Logger l = Logger.getAnonymousLogger();
		l.setUseParentHandlers(false);
		l.addHandler(new Handler() {
			public void publish(LogRecord r) { print("[" + r.getLevel() + "] " + (name == null ? "" : "[" + name + "] ") + r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		return l;
	}

	/** Loads a plug-in from a jar or a classes folder holding its plugin.yml. */
	public JavaPlugin load(File file) throws IOException, ReflectiveOperationException {
		PluginDescriptionFile d;
		try (InputStream in = JavaPlugin.readResource(file, "plugin.yml")) {
			if (in == null) throw new IOException("No plugin.yml in " + file);
			d = new PluginDescriptionFile(in);
		}
		loader.add(file.toURI().toURL());
		JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
		// As on a real server, the plugins folder exists; a plug-in makes only its own data folder.
		new File(dir, "plugins").mkdirs();
		p.init(this, d, new File(new File(dir, "plugins"), d.getName()), file);
		pluginManager.addPlugin(p);
		return p;
	}

	public void enablePlugins() {
		for (JavaPlugin p : pluginManager.getPlugins()) {
			logger.info("Enabling " + p.getName() + " v" + p.getDescription().getVersion());
			p.setEnabled(true);
		}
	}

	/** Waits for async tasks, then disables every plug-in. */
	public void stop() throws InterruptedException {
		scheduler.awaitAsync();
		for (JavaPlugin p : pluginManager.getPlugins()) p.setEnabled(false);
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			for (World w : worlds.values()) w.setFullTime(w.getFullTime() + 1);
			scheduler.tick();
		}
	}

	/** Runs a command line of an enabled plug-in for sender; an unknown command is reported. */
	public void dispatch(CommandSender sender, String line) {
		String[] a = line.trim().split("\\s+");
		for (JavaPlugin p : pluginManager.getPlugins()) {
			PluginCommand c = p.getCommand(a[0]);
			if (c != null && p.isEnabled()) {
				c.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + a[0]);
	}

	/** Handles one console line; false once it is stop. */
	public boolean console(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0].toLowerCase()) {
				case "":
					break;
				case "stop":
					return false;
				case "join":
					join(a);
					break;
				case "as":
					Player p = getPlayer(a[1]);
					if (p == null) print("No player " + a[1]);
					else dispatch(p, String.join(" ", Arrays.copyOfRange(a, 2, a.length)));
					break;
				case "tick":
					tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
					break;
				case "spawn":
					spawn(a);
					break;
				case "populate":
					World w = world(a[1]);
					int cx = Integer.parseInt(a[2]), cz = Integer.parseInt(a[3]);
					w.loadChunk(cx, cz, true);
					print("Populated chunk " + cx + " " + cz + " of " + w.getName());
					pluginManager.callEvent(new ChunkPopulateEvent(w.getChunkAt(cx, cz)));
					break;
				case "kill":
					kill(a);
					break;
				case "time":
					world(a[1]).setTime(Long.parseLong(a[2]));
					break;
				case "weather":
					w = world(a[1]);
					w.setStorm(!a[2].equalsIgnoreCase("clear"));
					w.setThundering(a[2].equalsIgnoreCase("thunder"));
					break;
				case "entities":
					for (World ww : a.length > 1 ? List.of(world(a[1])) : getWorlds())
						for (LivingEntity le : ww.getLivingEntities()) {
							Location l = le.getLocation();
							print(le.getType() + " " + le.getUniqueId() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()
									+ (le.getCustomName() == null ? "" : " " + le.getCustomName()));
						}
					break;
				default:
					dispatch(console, line);
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
		return true;
	}

	private World world(String name) {
		World w = getWorld(name);
		if (w == null) throw new IllegalArgumentException("No world " + name);
		return w;
	}

	/** join NAME [WORLD X Y Z]: at the world's spawn by default, looking straight down. */
	private void join(String[] a) {
		World w = a.length > 2 ? world(a[2]) : getWorlds().get(0);
		Location spawn = w.getSpawnLocation();
		Location loc = a.length > 5
				? new Location(w, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]), 0, 90)
				: new Location(w, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 90);
		CraftPlayer p = (CraftPlayer) CraftEntity.create(EntityType.PLAYER, loc);
		p.setName(a[1]);
		w.addEntity(p, null);
		print(a[1] + " joined " + w.getName());
	}

	/** spawn TYPE WORLD X Y Z [REASON]: a natural spawn is refused while doMobSpawning is false. */
	private void spawn(String[] a) {
		EntityType type = EntityType.valueOf(a[1].toUpperCase());
		World w = world(a[2]);
		SpawnReason reason = a.length > 6 ? SpawnReason.valueOf(a[6].toUpperCase()) : SpawnReason.NATURAL;
		if (reason == SpawnReason.NATURAL && "false".equals(w.getGameRuleValue("doMobSpawning"))) {
			print("Spawn refused: doMobSpawning is false in " + w.getName());
			return;
		}
		Entity e = CraftEntity.create(type, new Location(w, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5])));
		if (w.addEntity(e, reason)) print("Spawned " + type + " " + e.getUniqueId());
		else print("Spawn of " + type + " was cancelled");
	}

	/** kill UUID or kill TYPE [WORLD]: each mob's death event fires, then it is removed. */
	private void kill(String[] a) {
		List<LivingEntity> dead = new ArrayList<>();
		for (World w : a.length > 2 ? List.of(world(a[2])) : getWorlds())
			for (LivingEntity le : w.getLivingEntities())
				if (!(le instanceof Player) && (le.getUniqueId().toString().equals(a[1]) || le.getType().name().equalsIgnoreCase(a[1])))
					dead.add(le);
		for (LivingEntity le : dead) {
			pluginManager.callEvent(new EntityDeathEvent(le));
			le.remove();
		}
		print("Killed " + dead.size());
	}
}
