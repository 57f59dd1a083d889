package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.MobData;
import eu.pelrilio.spawns.conditions.ConditionGroup;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.ValueRange;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

/**
 * The timer is the high level spawn method<br>
 */
public class Timer extends Testable
{

	/**
	 * an enum with wording for use in the config file<br>
	 */
	public enum ConfigString
	{
		BLOCKS,
		END_IF,
		HUBS,
		INTERVAL,
		PLAYERS,
		SELECT,
		SELECT_BLOCKS,
		SELECT_PLAYERS,
		START_IF,
		UNIQUE_HUB_CHUNKS
	}

	/**
	 * the number of ticks between runs of this timer<br>
	 */
	private NumberValue interval;

	/**
	 * selection amounts for the merged list, the blocks and the players<br>
	 * <td>when a timer is run it gets a list of possible blocks
	 * <td>from this it selects a number of players and blocks
	 * <td>these are then merged together and shuffled for randomness
	 */
	private NumberValue select, selectBlocks, selectPlayers;

	/**
	 * if hubs should be run once per chunk<br>
	 */
	private BoolValue uniqueHubChunks;

	/**
	 * a list of positions to use as possible selections<br>
	 * <td>each entry is x:y:z, every part a value range
	 */
	private Deque<String> blockSelection;

	/**
	 * a list of players to use as possible selections<br>
	 * <td>if null, it uses ALL players
	 */
	private Deque<String> playerSelection;

	/**
	 * the ticks remaining before the next run<br>
	 */
	private int timeRemaining;

	/**
	 * the passed hubs to run
	 * <td>there can be multiple as they need to pass to be considered for use<br>
	 */
	private DynamicValue<Hub> hubs;

	/**
	 * conditions for ending this timer's run<br>
	 * <td>see ConditionGroup for more info<br>
	 */
	private Deque<ConditionGroup> endConditions;

	public Timer(Element element, World world) throws XPathExpressionException
	{
		super(element);

		//add the values
		interval = NumberValue.get(ConfigString.INTERVAL, element);
		select = NumberValue.get(ConfigString.SELECT, element);
		selectBlocks = NumberValue.get(ConfigString.SELECT_BLOCKS, element);
		selectPlayers = NumberValue.get(ConfigString.SELECT_PLAYERS, element);
		playerSelection = Config.makeStringDeque(ConfigString.PLAYERS, element);
		blockSelection = Config.makeStringDeque(ConfigString.BLOCKS, element);
		uniqueHubChunks = BoolValue.get(ConfigString.UNIQUE_HUB_CHUNKS, element);

		//fill the conditions
		useConditions = fill(ConfigString.START_IF, element);
		endConditions = fill(ConfigString.END_IF, element);

		//fill the hubs
		List<Hub> temp = new ArrayList<>();
		Element hubEl = Config.element(ConfigString.HUBS, element);
		if (hubEl == null)
		{
			Config.error(id + " has no hubs!");
			// When there are no hubs, hubs stays null and timeRemaining stays 0. tick then does
			// nothing and debug prints "Empty" for this timer.
			return;
		}
		for (Element el : Config.children(hubEl))
			temp.add(new Hub(el));

		//add the hubs
		hubs = new DynamicValue<>(hubEl, temp);

		timeRemaining = interval.intValue(world);
	}

	/**
	 * called every tick to time the interval<br>
	 * <td>when the interval runs out the timer is run and the interval reset<br>
	 * @param world
	 */
	public void start(World world) throws NoSuchFieldException
	{
		// With an interval of N the timer runs on every (N+1)th call. For example, interval 3
		// counts down 3, 2, 1, 0 over three calls and runs on the fourth.
		if (timeRemaining > 0)
		{
			timeRemaining--;
			return;
		}

		tick(world);

		// The interval is read again after every run, so a ranged value can give a different wait
		// each time.
		timeRemaining = interval.intValue(world);
	}

	/**
	 * running the different timer functions<br>
	 * <td>from here hubs, packs and mobs will run
	 * @param world
	 */
	public void tick(World world) throws NoSuchFieldException
	{
		//first check the current and end conditions
		if (hubs == null || !canUse())
			return;
		// Only the world-level end check happens here. The per-spawn end check with counters
		// happens inside the spawn loop.
		if (!shouldUse(world) || shouldEnd(world))
			return;

		//first get a list of possible player PlayerBlocks
		List<PlayerBlock> players = new ArrayList<>();
		for (Player p : world.getPlayers())
		{
			//skip the player if its not in the list (if not null)
			if (playerSelection != null
					&& !playerSelection.contains(p.getName().toUpperCase()))
				continue;
			players.add(new PlayerBlock(p, p.getLocation().getBlock()));
		}
		// The player list is shuffled so that taking the first entries below picks random players.
		Collections.shuffle(players);

		//now fill the block selections PlayerBlock
		List<PlayerBlock> blocks = new ArrayList<>();
		if (blockSelection != null)
		{
			for (String s : blockSelection)
			{
				// Entries without exactly three parts, or with an open range, are skipped. Each
				// part is a ValueRange, so the position is rolled again on every run. intValue
				// truncates toward zero, so -3.7 becomes -3.
				String[] temp = s.split(":");
				if (temp.length != 3)
					continue;
				Double x = new ValueRange(temp[0]).getValue();
				Double y = new ValueRange(temp[1]).getValue();
				Double z = new ValueRange(temp[2]).getValue();
				if (x == null || y == null || z == null)
					continue;
				blocks.add(new PlayerBlock(null, world.getBlockAt(x.intValue(), y.intValue(), z.intValue())));
			}
		}

		//now we start selections for players
		List<PlayerBlock> actualBlocks = new ArrayList<>();
		if (players.size() > 0)
		{
			// The count is clamped to the list size so that subList stays in bounds.
			int i = selectPlayers.getValue(players.size()).intValue();
			if (i > players.size())
				i = players.size();
			actualBlocks.addAll(players.subList(0, i));
		}

		//and now for the blocks
		if (blocks.size() > 0)
		{
			// The block list is not shuffled, so this takes the first entries in configured order.
			int i = selectBlocks.getValue(blocks.size()).intValue();
			if (i > blocks.size())
				i = blocks.size();
			actualBlocks.addAll(blocks.subList(0, i));
		}

		//now stop if nothing can spawn
		if (actualBlocks.isEmpty())
			return;

		//shuffle it again
		Collections.shuffle(actualBlocks);

		//cut it short even more using the select
		if (select != null)
		{
			// A null select means there is no overall limit. The earlier shuffle mixes players and
			// blocks before this cut.
			int size = select.getValue(actualBlocks.size()).intValue();
			if (size > actualBlocks.size())
				size = actualBlocks.size();
			actualBlocks = actualBlocks.subList(0, size);
		}

		//check if the unique hub chunks value
		boolean unique = uniqueHubChunks.defaultValue(false);
		List<String> usedChunks = new ArrayList<>();

		//this represents the count since the last timer ran
		MobCounter timerCounter = new MobCounter();

		//check all blocks for hubs
		nextBlock:
		for (PlayerBlock pb : actualBlocks)
		{
			//check chunk
			if (unique)
			{
				// A chunk is claimed before the hub lookup, so a block whose hub fails still uses
				// up its chunk.
				if (usedChunks.contains(pb.block.getChunk().toString()))
					continue;
				usedChunks.add(pb.block.getChunk().toString());
			}

			//now try and get a hub
			Hub hub = hubs.getPassed(pb);

			//continue if no hub was found
			if (hub == null)
				continue;

			// hubCounter starts fresh for each selected block. timerCounter is shared across the
			// whole run.
			MobCounter hubCounter = new MobCounter();

			//check the hub
			for (Block centreBlock : hub.possibleBlocks(pb.block))
			{
				Pack pack = hub.getPack(pb, centreBlock, timerCounter, hubCounter);
				//next block if no pack was found
				if (pack == null)
					continue;

				//this represents the count since the last pack ran
				MobCounter packCounter = new MobCounter();

				//now to start spawning
				for (Block spawnBlock : pack.possibleBlocks(centreBlock))
				{
					//get the mob using the current counters
					Mob mob = pack.getMob(pb, spawnBlock, timerCounter, hubCounter, packCounter);

					//continue but only if mob has not been found
					if (mob == null)
						continue;

					// These ids are passed to the spawned mob so it can be traced back to its
					// timer, hub, pack and mob entries.
					MobData md = new MobData();
					md.setMobId(mob.id);
					md.setPackId(pack.id);
					md.setHubId(hub.id);
					md.setTimerId(id);
					//it does spawn the mob
					EntityType et = mob.spawn(spawnBlock, md);

					//if the mob was spawned it gets counted
					if (et != null)
					{
						// A mob is counted only when spawn returned a type.
						timerCounter.addMob(et, mob.id);
						hubCounter.addMob(et, mob.id);
						packCounter.addMob(et, mob.id);
					}

					//when one of the end conditions is met the timer is done
					//check the timer first
					if (shouldEnd(pb, timerCounter, hubCounter, packCounter))
						return; //return to make sure even unique timers exit
					//check the hub. Skip to the next block to stop spawning at this hub
					if (hub.shouldSkip(pb, timerCounter, hubCounter, packCounter))
						continue nextBlock;
					//check the pack. break to stop spawning at this pack
					if (pack.shouldSkip(pb, timerCounter, hubCounter, packCounter))
						break;
				}
			}
		}
	}

	/**
	 * check should end conditions without a block, player or counters
	 * @param world
	 */
	private boolean shouldEnd(World world)
	{
		// With no end conditions the timer never ends early. Any single group that passes is
		// enough to end it.
		if (endConditions == null)
			return false;
		for (ConditionGroup cg : endConditions)
		{
			// No block, player or counters exist at this point, so the conditions receive null for
			// each of them.
			if (cg.passesAllConditions(world, null, null, null, null, null))
				return true;
		}
		return false;
	}

	/**
	 * check should end conditions by using the current counters
	 * @param pb
	 * @param timerCounter
	 * @param hubCounter
	 * @param packCounter
	 */
	private boolean shouldEnd(PlayerBlock pb, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter)
	{
		if (endConditions == null)
			return false;
		for (ConditionGroup cg : endConditions)
		{
			if (cg.passesAllConditions(pb.block.getWorld(), pb.block, pb.player, timerCounter, hubCounter, packCounter))
				return true;
		}
		return false;
	}

	public void debug()
	{
		super.debug(ConfigString.START_IF);

		if (endConditions != null)
		{
			int i = 0;
			for (ConditionGroup cg : endConditions)
			{
				// The first group is labelled END_IF and the rest OR, which matches the any-group
				// rule in shouldEnd.
				Debug.add(i == 0 ? ConfigString.END_IF : "OR");
				Debug.inc();
				cg.debug();
				Debug.dec();
				i++;
			}
			Debug.add("-----");
		}

		interval.debug();
		uniqueHubChunks.debug();
		select.debug();

		Debug.add(ConfigString.PLAYERS);
		Debug.inc();
		if (playerSelection == null)
			Debug.add("ALL");
		else
		{
			String temp = "";
			for (String s : playerSelection)
				temp += " + " + s;
			// This strips the leading " + ".
			Debug.add(temp.substring(3));
		}
		Debug.dec();

		if (blockSelection != null)
		{
			Debug.add(ConfigString.BLOCKS);
			Debug.inc();
			String temp = "";
			for (String s : blockSelection)
				temp += " + " + s;
			Debug.add(temp.substring(3));
			Debug.dec();
		}

		if (hubs != null)
			hubs.debug();
		else
			Debug.add("Empty");
		Debug.dec();
	}
}
