/*
 * Plugin entry point that loads config.xml plus one XML file per loaded world into WorldHandlers,
 * then routes creature spawn and death events to the handler of the event's world. onEnable sets
 * the static instance, checks the database table, creates the Debug buffer, loads the files,
 * writes the debug log and only then registers itself as a listener. The worlds map is shared
 * state rebuilt on every reload and read by the event handlers and the count-mobs command. Three
 * commands are handled: reload-spawns, count-mobs and spawn-mob.
 */
package eu.pelrilio.spawns;

import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.spawning.Mob;
import eu.pelrilio.spawns.spawning.WorldHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.PersistenceException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.WaterMob;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.xml.sax.SAXException;

public class Spawns extends JavaPlugin implements Listener{
	public static final String META = "spawns-mob";
	/**
	 * Keys are upper-case world names, so onSpawn, onDeath and count-mobs upper-case the name
	 * before looking up; only worlds with their own XML file get an entry.
	 */
	public Map<String, WorldHandler> worlds = new HashMap<>();
	public static Spawns instance;

	@Override
	public void onEnable(){
		// Must come first, since getFile and Debug.print reach the plugin through this static
		// field during loading.
		Spawns.instance = this;
		setupDatabase();
		new Debug();
		// Listeners are registered and the debug log written only when loading succeeded;
		// otherwise spawn and death events are never seen.
		if(reloadFiles()){
			try{
				Debug.add("using database: " + Config.useDatabase);

				for(WorldHandler w : instance.worlds.values())
					w.debug();
				Debug.print();
				getServer().getPluginManager().registerEvents(this, this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDisable(){
		Bukkit.getScheduler().cancelTasks(this);
	}

	boolean reloadFiles(){
		// Cancels every task this plugin scheduled before the configuration is rebuilt; each
		// failure path cancels them again.
		getServer().getScheduler().cancelTasks(this);
		try{
			if(loadConfig())
				return true;
			// A false result from loadConfig disables the plugin, while an exception from parsing
			// returns false without disabling it.
			setEnabled(false);
			getServer().getScheduler().cancelTasks(this);
			return false;
		}catch(Exception e){
			getServer().getScheduler().cancelTasks(this);
			e.printStackTrace();
			return false;
		}
	}

	private boolean loadConfig() throws XPathExpressionException, SAXException, IOException, ParserConfigurationException{
		File f = getDataFolder();
		// Creates the data folder on first run; mkdir makes only one level, so its parent must
		// already exist.
		if(!f.exists()){
			if(!f.mkdir()){
				Config.log(this, "Couldn't create the plugin folder - stopping!");
				return false;
			}
		}
		// Copies the bundled config.xml into the folder if it is not there yet, so Config.Load
		// always has a file to read.
		f = createFile("config");
		// Worlds and mobs of an earlier load are dropped before the files are read again.
		worlds.clear();
		Mob.MOBS.clear();
		Config.Load(f);

		// Each loaded world needs a file named after it, e.g. world_nether.xml for a world named
		// world_nether; worlds without one are not managed.
		for(World w : Bukkit.getWorlds()){
			String name = w.getName();
			f = getFile(name);
			if((f != null) && f.exists())
				worlds.put(name.toUpperCase(), new WorldHandler(w, Config.element("*", f)));
		}
		if(worlds.size() == 0){
			Config.error(this, "No valid worlds found - stopping!");
			return false;
		}
		return true;
	}

	/**
	 * Returns name.xml from the data folder, copying the jar resource of that name there only when
	 * the file is missing; a failed copy is printed and the file is still returned, possibly still
	 * missing.
	 */
	public File createFile(String name){
		File f = getFile(name);
		if(f.exists())
			return f;
		try{
			Files.copy(getResource(name + ".xml"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(Exception e){
			e.printStackTrace();
		}
		return f;
	}

	static public File getFile(String name){
		return new File(Spawns.instance.getDataFolder(), name + ".xml");
	}

	@Override
	public List<Class<?>> getDatabaseClasses(){
		List<Class<?>> list = new ArrayList<>();
		list.add(MobData.class);
		return list;
	}

	private void setupDatabase(){
		try{
			// A row count fails with PersistenceException while the table doesn't exist yet, which
			// is taken as first use and triggers installDDL.
			getDatabase().find(MobData.class).findRowCount();
		}catch(PersistenceException ex){
			System.out.println("Installing database for " + getDescription().getName() + " due to first time usage");
			installDDL();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		switch(cmd.getName().toLowerCase()){
			case "reload-spawns":{
				try{
					if(reloadFiles())
						sender.sendMessage("spawns config files reloaded!");
					else
						sender.sendMessage("There was an error reloading the spawns config files!");
				}catch(Exception e){
					sender.sendMessage("There was an error reloading the spawns config files!");
				}
				return true;
			}
			case "count-mobs":{
				World w = null;
				String type = null;
				// Accepted forms: no arguments (the player's own world), one argument (a world
				// name, otherwise a mob type in the player's world) and two arguments (world, then
				// type); a console sender without arguments gets no world.
				if((args.length == 0) && (sender instanceof Player))
					w = ((Player)sender).getWorld();
				else if(args.length == 1){
					w = Bukkit.getWorld(args[0]);
					if(w == null){
						type = args[0];
						if(sender instanceof Player)
							w = ((Player)sender).getWorld();
					}
				}else if(args.length == 2){
					w = Bukkit.getWorld(args[0]);
					type = args[1];
				}
				// Worlds without a handler, or no world at all, return false so Bukkit shows the
				// command's usage.
				if((w != null) && worlds.containsKey(w.getName().toUpperCase())){
					int count = 0;
					int pcount = w.getPlayers().size();
					if(type == null){
						sender.sendMessage(pcount + " players");
						count = w.getEntitiesByClass(LivingEntity.class).size();
						// Per-player figures use integer division, e.g. 25 mobs and 4 players show
						// 6; with no players the figure is left out, so no division by zero
						// occurs.
						sender.sendMessage(count + " total mobs" + ((pcount > 0) ? " (" + (count / pcount) + " per player)" : ""));
						count = w.getEntitiesByClass(Monster.class).size();
						sender.sendMessage(count + " hostiles" + ((pcount > 0) ? " (" + (count / pcount) + " per player)" : ""));
						count = w.getEntitiesByClass(Animals.class).size();
						sender.sendMessage(count + " animals" + ((pcount > 0) ? " (" + (count / pcount) + " per player)" : ""));
						count = w.getEntitiesByClass(WaterMob.class).size();
						sender.sendMessage(count + " water mobs" + ((pcount > 0) ? " (" + (count / pcount) + " per player)" : ""));
						count = w.getEntitiesByClass(Ambient.class).size();
						sender.sendMessage(count + " ambient mobs" + ((pcount > 0) ? " (" + (count / pcount) + " per player)" : ""));
						return true;
					}

					// Compares the entity type name ignoring case, e.g. zombie matches ZOMBIE;
					// players are excluded from this count.
					for(LivingEntity le : w.getLivingEntities())
						if(!(le instanceof Player) && le.getType().toString().equalsIgnoreCase(type))
							count++;
					sender.sendMessage(count + " " + type + ((pcount > 0) ? " (" + (count / pcount) + " per player)" : ""));
					return true;
				}
				return false;
			}
			case "spawn-mob":{
				if(args.length != 1)
					return false;
				if(!(sender instanceof Player)){
					sender.sendMessage("This command needs to be used by a player!");
					return true;
				}
				// The lookup key is the argument upper-cased.
				Mob m = Mob.MOBS.get(args[0].toUpperCase());
				if(m == null){
					sender.sendMessage("Mob not found!");
					return true;
				}
				// Targets the block above the one the player looks at, searching at most 10 blocks
				// away.
				Block b = ((Player)sender).getTargetBlock(null, 10).getRelative(BlockFace.UP);
				try{
					// Any exception while creating the data or spawning is reported to the sender
					// instead of reaching Bukkit.
					MobData md = new MobData();
					md.setMobId(m.id);
					m.spawn(b, md);
				}catch(Exception e){
					sender.sendMessage("Something is wrong with that mob (" + args[0] + ")!");
				}
				return true;
			}
		}
		return false;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSpawn(CreatureSpawnEvent event){
		// Spawns in unmanaged worlds are left alone; otherwise the handler decides and a true
		// result cancels the event, with HIGHEST priority running this after lower-priority
		// listeners.
		final WorldHandler wh = worlds.get(event.getEntity().getWorld().getName().toUpperCase());
		if(wh == null)
			return;
		if(wh.mobSpawned(event.getEntity(), event.getSpawnReason().toString()))
			event.setCancelled(true);
	}

	@EventHandler
	public void onDeath(EntityDeathEvent event){
		final WorldHandler wh = worlds.get(event.getEntity().getWorld().getName().toUpperCase());
		if(wh != null)
			wh.mobDied(event.getEntity());
	}
}
