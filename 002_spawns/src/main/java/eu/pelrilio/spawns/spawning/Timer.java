package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.DynamicValue;
import eu.pelrilio.spawns.conditions.Testable;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

/**
 * A timer of a world file. Every interval ticks, when its start-if groups pass, it picks a hub for
 * each player's block, a pack for each block the hub picks and a mob for each block the pack picks.
 */
public class Timer extends Testable implements Debuggable {

	public enum ConfigString {
		HUBS, INTERVAL, START_IF, UNIQUE_HUB_CHUNKS
	}

	private final NumberValue Interval;
	private final BoolValue UniqueHubChunks;
	private final DynamicValue<Hub> Hubs;
	/**
	 * Keeps the world and the custom mobs; the mobs this run spawned go to its timer, hub and pack
	 * maps.
	 */
	private final ConditionParams Params = new ConditionParams();
	private int TimeRemaining;

	public Timer(final Element element, final World world, final Map<String,MobData> customMobs) throws XPathExpressionException {
		super(element);
		Interval = NumberValue.get(ConfigString.INTERVAL,element);
		UniqueHubChunks = BoolValue.get(ConfigString.UNIQUE_HUB_CHUNKS,element);
		UseConditions = Fill(ConfigString.START_IF,element);

		final Element el = XmlHelper.Single(ConfigString.HUBS,element);
		final List<Hub> hubs = new ArrayList<Hub>();
		if(el!=null) for(final Element h : XmlHelper.Children(el)) hubs.add(new Hub(h));
		Hubs = new DynamicValue<Hub>(el,hubs);

		Params.World = world;
		Params.CustomMobs = customMobs;
		TimeRemaining = Interval.intValue(world,1);
	}

	/**
	 * Called every tick; with an interval of 20 the timer runs on every 20th call.
	 */
	public void Start() throws NoSuchFieldException {
		if(--TimeRemaining > 0) return;
		// Read again each run, so a range gives a new wait each time.
		TimeRemaining = Interval.intValue(Params.World,1);
		Tick();
	}

	private void Tick() throws NoSuchFieldException {
		if(!canUse()) return;
		Params.ResetTimer();
		// Only the world is known here, so start-if groups with block, player or mob conditions fail.
		if(!shouldUse(Params)) return;

		final List<Player> players = Params.World.getPlayers();
		Collections.shuffle(players);
		final boolean unique = UniqueHubChunks.defaultValue(false);
		final Set<Chunk> usedChunks = new HashSet<Chunk>();

		for(final Player p : players) {
			final Block playerBlock = p.getLocation().getBlock();
			if(unique && !usedChunks.add(playerBlock.getChunk())) continue;
			Params.Player = p;
			Params.Block = playerBlock;
			final Hub hub = Hubs.getPassed(Params);
			if(hub==null) continue;
			Params.HubMobs.clear();

			for(final Block centre : hub.PossibleBlocks(playerBlock)) {
				Params.Block = centre;
				final Pack pack = hub.Packs.getPassed(Params);
				if(pack==null) continue;
				Params.PackMobs.clear();

				for(final Block spawnBlock : pack.PossibleBlocks(centre)) {
					Params.Block = spawnBlock;
					final SpawningMob mob = pack.Mobs.getPassed(Params);
					if(mob==null) continue;
					final MobData md = new MobData(mob.ID,pack.ID,hub.ID,ID);
					final LivingEntity le = mob.spawn(spawnBlock,md);
					if(le==null) continue;
					// The mob spawned last is the one that mob conditions of later picks test.
					Params.Mob = le;
					Params.AddMob(le.getUniqueId().toString(),md);
				}
			}
		}
	}

	@Override
	public void Debug() {
		Debug(ConfigString.START_IF);
		Interval.Debug();
		UniqueHubChunks.Debug();
		Hubs.Debug();
		DebugHelper.dec();
	}

}
