/*
 * Drives one world's spawning: the constructor reads the world's config, sets the vanilla mob
 * spawning game rule and builds its timers, then schedules run, which calls start on every timer
 * each tick. Spawn and death hooks decide whether a mob type is banned and record or remove each
 * mob's row when the database is enabled. When no timers are configured the task is never
 * scheduled, so run is not called for that world.
 */
package eu.pelrilio.spawns.spawning;

import com.avaje.ebean.ExpressionList;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.MobData;
import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.w3c.dom.Element;

public class WorldHandler extends BukkitRunnable
{

	public ExpressionList<MobData> TotalMobs;
	private World world;

	private enum ConfigString
	{
		ALLOW_MC_SPAWNING,
		BANNED_MOB_TYPES,
		TIMERS
	}

	private Deque<Timer> timers = new ArrayDeque<>();
	private Deque<String> bannedMobs;

	public WorldHandler(World world, Element element) throws XPathExpressionException
	{
		this.world = world;

		//add the banned mobs to the list
		bannedMobs = Config.makeStringDeque(ConfigString.BANNED_MOB_TYPES, element);
		
		//now the rest
		BoolValue rb = BoolValue.get(ConfigString.ALLOW_MC_SPAWNING, element);
		// ALLOW_MC_SPAWNING defaults to true, so vanilla spawning stays on unless the config turns
		// it off.
		world.setGameRuleValue("doMobSpawning", Boolean.toString(rb.defaultValue(true)).toLowerCase());
		Deque<Element> list = Config.children(ConfigString.TIMERS, element);
		if (list == null || list.isEmpty())
		{
			Config.error("No timers in this world file (" + world.getName() + ")");
			return;
		}
		for (Element el : list)
			timers.add(new Timer(el, world));

		//run the timer counter
		runTaskTimer(Spawns.instance, 20L, 1L);
	}

	@Override
	public void run()
	{
		for (Timer t : timers)
		{
			try
			{
				t.start(world);
			} catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * returns true if the mob type is banned in this world
	 * @param le the spawned entity
	 */
	public boolean mobSpawned(LivingEntity le, String spawnReason)
	{
		// A mob carrying the plugin's metadata is recorded with the MobData stored on it and is
		// never checked against the banned list.
		if (le.hasMetadata(Spawns.META))
		{
			MobData md = (MobData) le.getMetadata(Spawns.META).get(0).value();
			SetupMobData(md, le, spawnReason);
			// The metadata is only needed until the spawn is recorded, so it is removed here.
			le.removeMetadata(Spawns.META, Spawns.instance);
			return false;
		}
		
		// Returning true reports the type as banned.
		if (isCycleBlocked(le.getType()))
			return true;
		
		SetupMobData(new MobData(), le, spawnReason);
		return false;
	}

	private void SetupMobData(MobData md, LivingEntity le, String spawnReason) 
	{
		if (!Config.useDatabase)
			return;
		md.setId(le.getUniqueId().toString());
		md.setMobType(le.getType().toString());
		md.setSpawnedAt(Calendar.getInstance().getTime());
		md.setSpawnReason(spawnReason);
		Location loc = le.getLocation();
		// The location is stored as world:x:y:z with unrounded coordinates, for example
		// world:10.5:64.0:-3.5.
		md.setSpawnLocation(world.getName() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ());
		Spawns.instance.getDatabase().insert(md);
	}

	public void mobDied(LivingEntity le)
	{
		if (Config.useDatabase)
			Spawns.instance.getDatabase().delete(MobData.class, le.getUniqueId());
	}

	private boolean isCycleBlocked(EntityType et)
	{
		// The entity type's name must match a config entry exactly, since contains compares whole
		// strings.
		return (bannedMobs != null && bannedMobs.contains(et.toString()));
	}

	public void debug()
	{
		Debug.add(world.getName());
		Debug.inc();
		
		Debug.add(ConfigString.BANNED_MOB_TYPES);
		Debug.inc();
		if (bannedMobs != null)
		{
			String temp = "";
			for (String s : bannedMobs)
				temp += " + " + s;
			// substring(3) drops the leading " + " from the joined list.
			Debug.add(temp.substring(3));
		}
		else 
			Debug.add("Empty");
		Debug.dec();
		
		Debug.add(ConfigString.ALLOW_MC_SPAWNING + ": " + world.getGameRuleValue("doMobSpawning"));
		Debug.dec();
		
		if (timers == null)
			return;
		for (Timer s : timers)
			s.debug();
	}
}
