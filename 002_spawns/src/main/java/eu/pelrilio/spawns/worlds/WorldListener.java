package eu.pelrilio.spawns.worlds;

import eu.pelrilio.spawns.Config;
import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.FileHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;
import eu.pelrilio.spawns.spawning.Timer;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.w3c.dom.Element;

/**
 * Runs the timers of every world that has a world file, <world name>.xml in the data folder, and
 * keeps the custom mobs: every spawn is recorded under the entity's id, and dropped on its death.
 */
public class WorldListener extends BukkitRunnable implements Listener {

	public enum ConfigString {
		TIMERS
	}

	/**
	 * The listener last created, whose custom mobs a reload of the same plug-in takes over.
	 */
	private static WorldListener Running;

	private final Spawns Plugin = Spawns.Instance;
	private final Deque<Timer> Timers = new ArrayDeque<Timer>();
	public final Map<String,MobData> CustomMobs = new HashMap<String,MobData>();

	/**
	 * Returns null when no world has a world file. On start the custom mobs are read back from
	 * custommobs.xml, or with clear-mobs-on-start the mobs of those worlds are removed instead.
	 */
	public static WorldListener Create() throws XPathExpressionException {
		final WorldListener wl = new WorldListener();
		final List<World> worlds = new ArrayList<World>();
		for(final World w : Bukkit.getWorlds()) {
			final File f = FileHelper.ReadPluginFile(wl.Plugin,w.getName());
			if(!f.exists()) continue;
			worlds.add(w);
			DebugHelper.add(w.getName());
			DebugHelper.inc();
			final Element el = XmlHelper.Single(ConfigString.TIMERS,XmlHelper.Single("*",f));
			if(el!=null) for(final Element t : XmlHelper.Children(el)) {
				final Timer timer = new Timer(t,w,wl.CustomMobs);
				timer.Debug();
				wl.Timers.add(timer);
			}
			DebugHelper.reset();
		}
		DebugHelper.print(wl.Plugin);
		if(worlds.isEmpty()) return null;

		if(Running!=null && Running.Plugin==wl.Plugin) wl.CustomMobs.putAll(Running.CustomMobs);
		else if(Config.ClearMobs) {
			for(final World w : worlds) for(final LivingEntity le : w.getLivingEntities())
				if(!(le instanceof Player)) le.remove();
		} else {
			final File f = FileHelper.ReadPluginFile(wl.Plugin,"custommobs");
			// Each element is named after the mob type, with the entity's id as its text.
			if(f.exists()) for(final Element el : XmlHelper.Children("*",f)) wl.CustomMobs.put(el.getTextContent().trim(),new MobData(el));
		}
		Running = wl;

		Bukkit.getPluginManager().registerEvents(wl,wl.Plugin);
		wl.runTaskTimer(wl.Plugin,1,1);
		return wl;
	}

	/**
	 * The custom mobs whose entities are still in a world.
	 */
	public Map<String,MobData> MobsInWorld() {
		final Map<String,MobData> out = new HashMap<String,MobData>();
		for(final World w : Bukkit.getWorlds()) for(final LivingEntity le : w.getLivingEntities()) {
			final MobData md = CustomMobs.get(le.getUniqueId().toString());
			if(md!=null) out.put(le.getUniqueId().toString(),md);
		}
		return out;
	}

	@Override
	public void run() {
		for(final Timer t : Timers) try {
			t.Start();
		} catch(final NoSuchFieldException e) {
			DebugHelper.error(Plugin,"A mob of timer " + t.ID + " has a bad mob-type: " + e.getMessage());
		}
	}

	/**
	 * Runs last, so a spawn another listener cancelled is not recorded. A mob this plug-in spawns is
	 * recorded again with its ids once the spawn returns.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onSpawn(final CreatureSpawnEvent event) {
		if(event.isCancelled()) return;
		final LivingEntity le = event.getEntity();
		CustomMobs.put(le.getUniqueId().toString(),new MobData(le,event.getSpawnReason().toString()));
	}

	@EventHandler
	public void onDeath(final EntityDeathEvent event) {
		CustomMobs.remove(event.getEntity().getUniqueId().toString());
	}

}
