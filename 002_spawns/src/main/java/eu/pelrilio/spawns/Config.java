/*
 * Loads the plugin's settings at startup and on reload. It makes sure the data folder exists,
 * copies the bundled config resource and reads four boolean flags into static fields. It then
 * registers default values for the timer, hub and pack settings, builds the mob list from the mobs
 * file and writes each mob's selection conditions to the debug output. Other code reads the static
 * flags; for example, Spawns.onDisable checks WorldMobsOnly. Create must run after Spawns.Instance
 * is set, because the mobs file is located through it.
 */
package eu.pelrilio.spawns;

import eu.pelrilio.spawns.conditions.Testable;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.helpers.ConfigHelper;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.FileHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;
import eu.pelrilio.spawns.spawning.Hub;
import eu.pelrilio.spawns.spawning.Pack;
import eu.pelrilio.spawns.spawning.SpawningMob;
import eu.pelrilio.spawns.spawning.Timer;

import java.io.File;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class Config {
	
	/**
	 * Each flag is assigned only when its element exists, so a flag missing from the file keeps
	 * its previous value: false on first load, or whatever an earlier reload set.
	 */
	public static boolean WriteDebugLog;
	public static boolean ClearMobs;
	public static boolean WorldMobsOnly;
	public static boolean BanFailedConvert;
	
	public enum ConfigString {
		BAN_CONVERTED_MOB_IF_CONDITIONS_FAIL,CHECK_FOR_NEWER_VERSION,CLEAR_MOBS_ON_START,SAVE_ONLY_MOBS_IN_WORLD,WRITE_DEBUG_LOG
	}
	
	public static void Create(Spawns spawns) throws XPathExpressionException {				
		File f = spawns.getDataFolder();
		if(!f.exists()) {
			if(!f.mkdir()) {
				DebugHelper.log(spawns,"Couldn't create the plugin folder - stopping!");
			}
		}
		
		f = FileHelper.CopyResourceFile(spawns,"config");
				
		// The root element of the config file, whatever its name; every setting is looked up as
		// one of its children.
		Element el = XmlHelper.Single("*",f);
		Element child = XmlHelper.Single(ConfigString.SAVE_ONLY_MOBS_IN_WORLD,el);
		if(child!=null) WorldMobsOnly = BoolValue.parseString(child.getTextContent(), false);
		child = XmlHelper.Single(ConfigString.WRITE_DEBUG_LOG,el);
		if(child!=null) WriteDebugLog = BoolValue.parseString(child.getTextContent(), false);
		child = XmlHelper.Single(ConfigString.CLEAR_MOBS_ON_START,el);
		if(child!=null) ClearMobs = BoolValue.parseString(child.getTextContent(), false);
		child = XmlHelper.Single(ConfigString.BAN_CONVERTED_MOB_IF_CONDITIONS_FAIL,el);
		if(child!=null) BanFailedConvert = BoolValue.parseString(child.getTextContent(), false);
		
		// Timer
		ConfigHelper.AddDefault(Timer.ConfigString.INTERVAL,"1",el);
		ConfigHelper.AddDefault(Timer.ConfigString.UNIQUE_HUB_CHUNKS,"false",el);
		// Hub
		ConfigHelper.AddDefault(Hub.ConfigString.HUB_ATTEMPTS,"9",el);
		ConfigHelper.AddDefault(Hub.ConfigString.HUB_RANGE,"5..20",el);
		ConfigHelper.AddDefault(Hub.ConfigString.HUB_Y_RANGE,"0..3",el);
		ConfigHelper.AddDefault(Hub.ConfigString.UNIQUE_PACK_BLOCKS,"false",el);
		// Pack
		ConfigHelper.AddDefault(Pack.ConfigString.INCLUDE_BASE_MOB,"true",el);
		ConfigHelper.AddDefault(Pack.ConfigString.PACK_ATTEMPTS,"12",el);
		ConfigHelper.AddDefault(Pack.ConfigString.PACK_RANGE,"5..20",el);
		ConfigHelper.AddDefault(Pack.ConfigString.PACK_Y_RANGE,"0..3",el);
		ConfigHelper.AddDefault(Pack.ConfigString.UNIQUE_MOB_BLOCKS,"false",el);
		
		// mobs
		f = FileHelper.ReadPluginFile(Spawns.Instance,Pack.ConfigString.MOBS);
		if(f.exists()) {
			SpawningMob.createMobList(XmlHelper.Children("*",f));
			// An empty mob list returns before any debug lines are written.
			if(SpawningMob.MOBS.isEmpty()) return;
			
			DebugHelper.add("mobs.xml"); DebugHelper.add("--------");
			for(SpawningMob m : SpawningMob.MOBS.values()) {
				m.Debug(Testable.ConfigString.SELECT_IF);
				// Reset after every mob so that the indentation raised by Testable.Debug does not
				// carry into the next mob.
				DebugHelper.reset();
			}
			DebugHelper.add("________"); DebugHelper.add("");
		}
	}
	
}
