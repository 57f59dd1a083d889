/*
 * Bukkit plugin that loads pack, mob and world definitions from three XML files in its data
 * folder, builds one WorldHandler per configured world, and hands chunk-population and
 * creature-spawn events to the handler for the event's world. Worlds are keyed by upper-cased
 * name, and both event handlers upper-case the event's world name before the lookup. Packs and
 * mobs are loaded before worlds, and handlers look them up later through getPack and getMob.
 * reloadFiles discards all of this and rebuilds it, both on enable and through the reload-spawns
 * command, and count-mobs reports entity counts for a world.
 */
package eu.pelrilio.spawns;

import eu.pelrilio.conditions.Conditions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.WaterMob;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Spawns extends JavaPlugin implements Listener {

	/**
	 * Keyed by upper-cased, trimmed world name.
	 */
	private Map<String,WorldHandler> worlds = new HashMap<String,WorldHandler>();
	/**
	 * Keyed by the upper-cased, trimmed text of each pack's id element.
	 */
	private Map<String,Pack> packs = new HashMap<String,Pack>();
	/**
	 * Keyed by the upper-cased, trimmed text of each mob's id element.
	 */
	private Map<String,Mob> mobs = new HashMap<String,Mob>();

    public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
        reloadFiles();
    }
        
    public void onDisable() {
        Bukkit.getScheduler().cancelTasks(this);
    }
        
    /**
     * Cancelling first stops the timers of handlers from the previous load before new ones are
     * created. False when the files could not be read or the plugin stopped.
     */
    boolean reloadFiles() {
        getServer().getScheduler().cancelTasks(this);
        // Clearing the maps keeps entries removed from the files from surviving a reload.
        worlds.clear(); packs.clear(); mobs.clear();
    	try
    	{
    		loadConfig();
    	}
    	catch (Exception e)
    	{
    		// A failure partway through loading may come after some WorldHandlers have already
    		// started their timers, so those timers are cancelled again here.
    		this.getServer().getScheduler().cancelTasks(this);
    		e.printStackTrace();
    		return false;
    	}
    	// loadConfig disables the plugin on its own failure paths without throwing, so isEnabled
    	// is what reports those failures.
    	return isEnabled();
    }
        
	private void checkVersion() {
    	if(!getConfig().getBoolean("check_for_newer_version",true)) return;
        // The address comes from the spawns.files.url system property when it is set.
        // Try-with-resources closes the stream on every path.
        try (InputStream is = new URL(System.getProperty("spawns.files.url", "https://api.curseforge.com/servermods/files?projectIds=60690")).openStream();)
    	{
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
    		// Only the first line of the response is read, and it must parse to a JSON array.
    		JSONArray array = (JSONArray)JSONValue.parse(rd.readLine());
            if (array.size() > 0)
            {
        		// The last array element is treated as the latest file. Any name that differs from
        		// the running version, ignoring case, produces the message.
        		JSONObject latest = (JSONObject) array.get(array.size()-1);
        		String s = (String) latest.get("name");
        		if (!s.equalsIgnoreCase(getDescription().getVersion()))
    				Conditions.log("spawns", "There's a more recent version available!");
            }
        }
        catch (Exception e) { Conditions.error("spawns", "Error checking version :("); }
    }
        
    private void loadConfig() throws XPathExpressionException, SAXException, IOException, ParserConfigurationException
    {
    	File f = this.getDataFolder();
    	// The data folder has to exist before createFile can write default copies into it.
    	if(!f.exists()) f.mkdir();

        f = createFile("packs");
        if(f == null)
        {
			Conditions.error("spawns", "Something went wrong with the packs file - stopping!");
			this.setEnabled(false);
			return;
        }
        
        // Each pack element must have an id child. If it is missing, getTextContent throws, and
        // reloadFiles then reports failure.
        NodeList list = (NodeList) Conditions.xpath.evaluate("packs/pack", new InputSource(f.getAbsolutePath()), XPathConstants.NODESET);
        if (list.getLength() > 0)
        {
        	Element el;
        	String id;
        	for (int i=0; i < list.getLength(); i++)
        	{
        		el = (Element) Conditions.xpath.evaluate("id", list.item(i), XPathConstants.NODE);
        		id = el.getTextContent().toUpperCase().trim();
        		packs.put(id, new Pack(id,(Element)list.item(i)));
        	}
        }

        f = createFile("mobs");
        if(f == null)
        {
			Conditions.error("spawns", "Something went wrong with the mobs file - stopping!");
			this.setEnabled(false);
			return;
        }
        list = (NodeList) Conditions.xpath.evaluate("mobs/*", new InputSource(f.getAbsolutePath()), XPathConstants.NODESET);
        if (list.getLength() > 0)
        {
        	Element el;
        	String id;
        	EntityType et;
        	for (int i=0; i < list.getLength(); i++)
        	{
        		el = (Element)list.item(i);
        		id = ((Element) Conditions.xpath.evaluate("id", el, XPathConstants.NODE)).getTextContent().toUpperCase().trim();
        		// The element's own name gives the entity type: for example <cave-spider> becomes
        		// CAVE_SPIDER. A name that matches no EntityType makes valueOf throw, and the
        		// whole load fails.
        		et = EntityType.valueOf(el.getLocalName().toUpperCase().replace("-", "_"));
        		this.mobs.put(id, new Mob(el,et));
        	}
        }

        f = createFile("config");
        if(f == null)
        {
			Conditions.error("spawns", "Something went wrong with the config file - stopping!");
			this.setEnabled(false);
			return;
        }
        
        // Takes the root element of the config file, whatever its name.
        Element element = (Element)Conditions.xpath.evaluate("*",new InputSource(f.getAbsolutePath()),XPathConstants.NODE);
        
        Element el = (Element)Conditions.xpath.evaluate("check-for-newer-version",element,XPathConstants.NODE);
        // The element only needs to be present to trigger checkVersion. checkVersion then also
        // consults the check_for_newer_version setting in the plugin's YAML config.
        if (el != null) checkVersion();

        list = (NodeList) Conditions.xpath.evaluate("world", element, XPathConstants.NODESET);
        if (list.getLength() > 0)
        {
        	String name;
        	for (int i=0; i < list.getLength(); i++)
        	{
        		el = (Element)list.item(i);
        		name = ((Element) Conditions.xpath.evaluate("name", el, XPathConstants.NODE)).getTextContent().toUpperCase().trim();
        		World w = Bukkit.getWorld(name);
        		if (w == null)
        			Conditions.error("spawns", "The world called "+name+" could not be found!");
        		else
        			this.worlds.put(name, new WorldHandler(w, el, this));
        	}
        	// Loading only succeeds if at least one listed world resolves.
        	if(worlds.size() == 0)
        	{
        		Conditions.error("spawns", "No valid worlds found - stopping!");
        		this.setEnabled(false);
        		return;
        	}
        }
		else
		{
			Conditions.error("spawns", "No worlds found in the config - stopping!");
			this.setEnabled(false);
			return;
		}
    }
    
    /**
     * Returns the XML file, first copying the bundled resource of the same name into place if the
     * file is absent. An existing file is returned untouched, so edits are kept. Any copy failure,
     * including a missing resource, returns null, and the caller then disables the plugin.
     */
    private File createFile(String name)
    {
        File f = new File(this.getDataFolder(),name+".xml");
        if (!f.exists()) {
        	InputStream input = null;
        	OutputStream out = null;
        	try
        	{
        		input = this.getClass().getClassLoader().getResourceAsStream(name+".xml");
        		out = new FileOutputStream(f);
        		int len;
        		byte[] buf = new byte[1024];
        		// Copies in 1024-byte blocks until read returns -1.
        		while((len=input.read(buf))>0){out.write(buf,0,len);}
            }
        	catch (Exception e) { e.printStackTrace(); return null;} 
            finally
            {
            	// Errors while closing the streams are only printed and do not change the result.
            	try
            	{
            		if(out!=null){out.close();}
            		if(input!=null){input.close();}
            	}
            	catch (Exception e) { e.printStackTrace(); }
            }
        }
        return f;
    }
        
    Pack getPack(String id) { return packs.get(id); }
    
    Mob getMob(String id) { return mobs.get(id); }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("reload-spawns")) {
            try
            {
            	if(reloadFiles())
            		sender.sendMessage("spawns config files reloaded!");
            	else
            		sender.sendMessage("There was an error reloading the spawns config files!");
            }
            catch (Exception e)
            { sender.sendMessage("There was an error reloading the spawns config files!"); }
        	return true;
        }
        else if (cmd.getName().equalsIgnoreCase("count-mobs"))
        {
        	World w = null;
        	String type = null;
        	// Argument forms are: none, which uses the sending player's world; one, a world name,
        	// or if no such world exists, a type name counted in the player's world; two, a world
        	// followed by a type. A null world returns false, so Bukkit shows the usage.
        	if (args.length == 0 && sender instanceof Player)
        	{
        		w = ((Player) sender).getWorld();
        	}
        	else if (args.length == 1)
        	{
        		w = Bukkit.getWorld(args[0]);
        		if(w == null)
        		{
        			type = args[0];
        			if(sender instanceof Player)
        				w = ((Player) sender).getWorld();
        		}
        	}
        	else if (args.length == 2)
    		{
        		w = Bukkit.getWorld(args[0]);
        		type = args[1];
    		}
        	if (w == null) return false;
        	int count = 0;
        	int pcount = w.getPlayers().size();
        	if (type == null)
        	{
        		sender.sendMessage(pcount+" players");
        		count = w.getEntitiesByClass(LivingEntity.class).size();
        		// Per-player figures use integer division, so 25 mobs with 2 players shows 12. The
        		// pcount check avoids division by zero. The LivingEntity total includes players.
        		sender.sendMessage(count+" total mobs"+(pcount>0?" ("+(count/pcount)+" per player)":""));
        		count = w.getEntitiesByClass(Monster.class).size();
        		sender.sendMessage(count+" hostiles"+(pcount>0?" ("+(count/pcount)+" per player)":""));
        		count = w.getEntitiesByClass(Animals.class).size();
        		sender.sendMessage(count+" animals"+(pcount>0?" ("+(count/pcount)+" per player)":""));
        		count = w.getEntitiesByClass(WaterMob.class).size();
        		sender.sendMessage(count+" water mobs"+(pcount>0?" ("+(count/pcount)+" per player)":""));
        		count = w.getEntitiesByClass(Ambient.class).size();
        		sender.sendMessage(count+" ambient mobs"+(pcount>0?" ("+(count/pcount)+" per player)":""));
        	}
        	else
        	{
        		for(LivingEntity le : w.getLivingEntities())
        		{
        			if(le instanceof Player) continue;
        			// Compares against EntityType.getName ignoring case, with players skipped.
        			if(le.getType().getName().equalsIgnoreCase(type)) count++;
        		}
        		sender.sendMessage(count+" "+type+(pcount>0?" ("+(count/pcount)+" per player)":""));
        	}
        	return true;
        }
        return false;
    }

	/**
	 * LOWEST priority makes this run before other plugins' listeners at higher priorities.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPopulate(ChunkPopulateEvent event)
	{
		WorldHandler wh = worlds.get(event.getWorld().getName().toUpperCase());
		if(wh == null) return;
		wh.fillChunk(event.getChunk());
	}

	@EventHandler(priority=EventPriority.LOWEST)
	public void onSpawn(CreatureSpawnEvent event)
	{
		WorldHandler wh = worlds.get(event.getEntity().getWorld().getName().toUpperCase());
		if(wh == null) return;
		// The blocked list applies to every spawn reason, including this plugin's own spawns.
		if(wh.isBlocked(event.getEntityType()))
			event.setCancelled(true);
		else if(!event.getEntity().hasMetadata("spawns-mob"))
		{
 			if(event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CHUNK_GEN))
			{
				if(wh.isChunkSpawningBlocked(event.getEntityType()))
					event.setCancelled(true);
			}
			else if(event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.NATURAL))
			{
				if(wh.isTickSpawningBlocked(event.getEntityType()))
					event.setCancelled(true);
			}
		}
		// The marker is removed once the world lookup succeeds, whatever the outcome, so it only
		// affects this one spawn event.
		event.getEntity().removeMetadata("spawns-mob", this);
	}
}
