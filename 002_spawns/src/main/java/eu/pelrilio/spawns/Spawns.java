/*
 * Plugin entry point. On enable it publishes itself as Instance, registers commands and loads
 * config and worlds through reloadFiles. On disable it cancels tasks and writes the tracked custom
 * mobs as XML to the "custommobs" plugin file. reloadFiles can be run again, and it first tears
 * down listeners and scheduled tasks so that a reload does not stack them. Worlds, built by
 * WorldListener.Create, is the shared store behind CustomMobs().
 */
package eu.pelrilio.spawns;

import eu.pelrilio.spawns.commands.ReloadSpawnsCommand;
import eu.pelrilio.spawns.commands.SpawnMobCommand;
import eu.pelrilio.spawns.commands.TestConditionsCommand;
import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.FileHelper;
import eu.pelrilio.spawns.worlds.WorldListener;

import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Spawns extends JavaPlugin {

	private WorldListener Worlds;
	public static Spawns Instance;
	
	@Override
	public void onEnable() {
		// Must come before reloadFiles, because Config.Create reaches the plugin through Instance.
		Spawns.Instance = this;
		this.getCommand("reload-spawns").setExecutor(new ReloadSpawnsCommand());
		this.getCommand("spawn-mob").setExecutor(new SpawnMobCommand());
		reloadFiles();
	}
	
	@Override
	public void onDisable() {
		Bukkit.getScheduler().cancelTasks(this);
	    // There is nothing to save if loading never produced a world listener.
	    if(Worlds==null) return;
        
        try{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		    Document doc = dBuilder.newDocument();
            Element rootElement = doc.createElement("mobs");
            // WorldMobsOnly narrows the saved set to mobs currently in the worlds; otherwise every
            // tracked custom mob is written.
            for(Entry<String,MobData> m : Config.WorldMobsOnly ? Worlds.MobsInWorld().entrySet() : Worlds.CustomMobs.entrySet()) {
            	MobData md = m.getValue();
            	// An entry without a mob type cannot be given an element name, so its key is
            	// logged and it is skipped.
            	if(md.MobType==null) {
            		DebugHelper.log(m.getKey());
            		continue;
            	}
            	Element el = doc.createElement(md.MobType.toString());
            	md.SetupElement(el);
            	// Each mob becomes an element named after its type, with attributes from
            	// SetupElement and its map key as text; for example, a ZOMBIE with key "abc" gives
            	// a ZOMBIE element containing abc.
            	el.setTextContent(m.getKey());
            	rootElement.appendChild(el);
            }
            doc.appendChild(rootElement);
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(FileHelper.ReadPluginFile(this,"custommobs"));
            TransformerFactory.newInstance().newTransformer().transform(source, result);
        }
        catch(Exception e){
	    	e.printStackTrace(System.out);
        }
	}

	public boolean reloadFiles() {
		// Clearing listeners and tasks first keeps a reload from running old and new handlers side
		// by side.
		HandlerList.unregisterAll(this);
		getServer().getScheduler().cancelTasks(this);
        
		try {
			Config.Create(this);
			Worlds = WorldListener.Create();
			if(Worlds==null) {
				DebugHelper.error(this,"No valid worlds defined - stopping");
				setEnabled(false);
				return false;
			}
			else getCommand("test-conditions").setExecutor(new TestConditionsCommand(this));
			return true;
		} catch(XPathExpressionException ex) {
			DebugHelper.error(this,"Couldn't parse config - stopping!");
	    	getServer().getScheduler().cancelTasks(this);
			setEnabled(false);
			return false;
		}
	}
		
	/**
	 * Valid only after Instance is set and reloadFiles has assigned Worlds.
	 */
	public static Map<String,MobData> CustomMobs() {
		return Instance.Worlds.CustomMobs;
	}
		
}
