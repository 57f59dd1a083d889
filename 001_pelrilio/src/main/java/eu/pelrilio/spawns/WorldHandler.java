/*
 * Per-world spawn controller built from one world element of the config. It holds a blocked-mob
 * set and allow-lists for natural and chunk-generation spawns, which Spawns.onSpawn queries. When
 * spawn-cycle has active packs, two timers start: this runnable, which picks random blocks in
 * loaded chunks near players, chooses a pack for each and tries to spawn that pack's mobs around
 * it, and a 100-tick refresh of the MobCountSnapshot that conditions and packs read. fillChunk
 * does the same for newly populated chunks using surface blocks. Packs are fetched by name through
 * the plugin, and each pack's per-run state is reset after every spawning run.
 */
package eu.pelrilio.spawns;

import eu.pelrilio.conditions.ConditionGroup;
import eu.pelrilio.conditions.Conditions;
import eu.pelrilio.conditions.MobCountSnapshot;
import eu.pelrilio.conditions.ValueRange;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WorldHandler extends BukkitRunnable {

	private World world;
	private Set<EntityType> allowedTickSpawnMobs = null;
	private Set<EntityType> allowedChunkGenMobs = null;
	private Set<EntityType> blockedMobs;
	private Set<String> activePacks;
	private Set<String> activeChunkPacks;
	private Deque<ConditionGroup> cycleConditions;
	private Deque<ConditionGroup> chunkConditions;
	private Spawns plugin;
	/**
	 * Refreshed by the countMobs timer and passed to every condition and pack check, so those
	 * checks see counts up to 100 ticks old.
	 */
	private MobCountSnapshot mcs = new MobCountSnapshot();
	/**
	 * A null value means no setting was given, so each cycle decides by coin flip.
	 */
	private Boolean _uniqueChunksOnly;
	private List<ValueRange> _chunkRadius;
	
	WorldHandler(World w, Element root, Spawns plugin) throws XPathExpressionException
	{
		this.plugin = plugin;
		this.world = w;
		
		this.blockedMobs = Mob.createMobSet("blocked-mobs", root);
		Element element = (Element) Conditions.xpath.evaluate("spawn-cycle", root, XPathConstants.NODE);
		if (element != null)
		{
			this.allowedTickSpawnMobs = Mob.createMobSet("allowed-default-spawns", element);
			// Vanilla spawning stays on only when an allow-list is given. Without one,
			// isTickSpawningBlocked would cancel every natural spawn anyway.
			this.world.setGameRuleValue("doMobSpawning",Boolean.toString(this.allowedTickSpawnMobs != null));
			
			this.activePacks = Conditions.createStringSet("active-packs", element);
			if(this.activePacks != null)
			{
				// The timers below are only scheduled when active-packs is present. The cycle
				// period defaults to 1 tick.
				int cycleInterval = Conditions.getInteger("cycle-interval", element, 1);
				_chunkRadius = Conditions.createValueRangeList("chunk-radius", element);
				_uniqueChunksOnly = Mob.getBoolean("unique-chunks-only", element);
				NodeList list = (NodeList) Conditions.xpath.evaluate("start-cycle-if", element, XPathConstants.NODESET);
				// Several start-cycle-if groups are alternatives: isWorldOkay passes when any one
				// of them passes.
				if (list.getLength() > 0)
				{
					this.cycleConditions = new ArrayDeque<ConditionGroup>();
					for (int i=0; i < list.getLength(); i++)
						this.cycleConditions.add(new ConditionGroup((Element) list.item(i)));
				}
				// Both timers belong to the plugin, so reloadFiles' cancelTasks stops them.
				Bukkit.getScheduler().runTaskTimer(this.plugin, this, 1l, cycleInterval);
				Bukkit.getScheduler().runTaskTimer(this.plugin, new Runnable(){
					// 100 ticks is five seconds at the normal 20 ticks per second.
					@Override
					public void run() { countMobs(); }}, 1l, 100l);
			}
		}
		element = (Element) Conditions.xpath.evaluate("chunk-generation", root, XPathConstants.NODE);
		if (element != null)
		{
			this.allowedChunkGenMobs = Mob.createMobSet("allowed-default-spawns", element);
			this.activeChunkPacks = Conditions.createStringSet("active-packs", element);
			if(this.activeChunkPacks != null)
			{
				NodeList list = (NodeList) Conditions.xpath.evaluate("fill-chunk-if", element, XPathConstants.NODESET);
				if (list.getLength() > 0)
				{
					this.chunkConditions = new ArrayDeque<ConditionGroup>();
					for (int i=0; i < list.getLength(); i++)
						this.chunkConditions.add(new ConditionGroup((Element) list.item(i)));
				}
			}
		}
	}
	
	boolean isBlocked(EntityType et) { return this.blockedMobs != null && this.blockedMobs.contains(et); }
	/**
	 * A null allow-list blocks every default spawn of that reason, so an empty or absent section
	 * disables them.
	 */
	boolean isChunkSpawningBlocked(EntityType et) { return (this.allowedChunkGenMobs == null || !this.allowedChunkGenMobs.contains(et)); }
	boolean isTickSpawningBlocked(EntityType et) { return (this.allowedTickSpawnMobs == null || !this.allowedTickSpawnMobs.contains(et)); }
	
	private boolean isWorldOkay(Deque<ConditionGroup> conditions)
	{
		// With no condition groups, the world always qualifies.
		if(conditions == null) return true;
		for(ConditionGroup cg : conditions)
			if(cg.passesAllConditions(this.world, null, this.mcs))
				return true;
		return false;
	}
	
	void fillChunk(Chunk c)
	{
		if(this.activeChunkPacks == null) return;
		if(!isWorldOkay(this.chunkConditions)) return;
		Pack p;
		List<Pack> temp = new ArrayList<Pack>();
		for(String packName : this.activeChunkPacks)
		{
			p = this.plugin.getPack(packName);
			if(p == null) continue;
			// The block argument is null here, so only world-level pack conditions can apply.
			if(p.canUsePack(this.world, null, this.mcs))
				temp.add(p);
		}
		if(temp.size() == 0) return;
		// One eligible pack is chosen uniformly, and all spawn attempts for this chunk go to it.
		Pack pack = temp.get(Conditions.RNG.nextInt(temp.size()));
		for(int i=0; i<pack.getSpawnAttempts(); i++)
		{
			if(!pack.canSpawnAnotherMob())
			{
				pack.reset();
				return;
			}
			int x = Conditions.RNG.nextInt(16);
			int z = Conditions.RNG.nextInt(16);
			// Converts to world coordinates for the height lookup: chunk x of -2 with an offset of
			// 5 gives -27.
			Block b = c.getBlock(x,this.world.getHighestBlockYAt(c.getX()*16+x, c.getZ()*16+z),z);
			Mob mob = pack.getMobToSpawn(b,this.plugin,this.mcs);
			if(mob != null)
				foundMob(pack,mob,b);
		}
		pack.reset();
	}
	
	private void countMobs()
	{
		mcs.fill(world.getLivingEntities());
	}
	
	@Override
	public void run()
	{
		// Worlds with no players skip the cycle entirely.
		if(this.world.getPlayers().size() == 0) return;
		if(!isWorldOkay(this.cycleConditions)) return;
		Deque<PackCentre> centres = getAllPackCentres();
		if(centres.isEmpty()) return;
		for(PackCentre pc : centres)
			getSpawnBlocks(pc);
	}
	
	private Deque<PackCentre> getAllPackCentres()
	{
		boolean uniqueChunksOnly = (_uniqueChunksOnly == null)
				? Conditions.RNG.nextBoolean()
				: _uniqueChunksOnly.booleanValue();
		// The radius is a random value from the configured ranges, rounded. The default of 8
		// covers 17 by 17 chunks, or 289, around each player.
		int chunkRadius = (_chunkRadius != null)
				? (int)Math.rint(Conditions.getRandom(_chunkRadius).getValue().doubleValue())
				: 8;
		Deque<Chunk> validChunks = new ArrayDeque<Chunk>();
		Block b;
		Deque<PackCentre> packCentres = new ArrayDeque<PackCentre>();
		int xx;
		int zz;
		int yy;
		try
		{
			for(Player p : this.world.getPlayers())
			{
				int origX = p.getLocation().getChunk().getX();
				int origZ = p.getLocation().getChunk().getZ();
				for(int x=origX-chunkRadius; x<=origX+chunkRadius; x++)
					for(int z=origZ-chunkRadius; z<=origZ+chunkRadius; z++)
					{
						if(this.world.isChunkLoaded(x, z))
						{
							Chunk c = this.world.getChunkAt(x, z);
							// validChunks persists across players, so with uniqueChunksOnly,
							// overlapping player areas yield only one centre per chunk.
							if(uniqueChunksOnly && validChunks.contains(c)) continue;
							xx = Conditions.RNG.nextInt(16);
							zz = Conditions.RNG.nextInt(16);
							// Height is drawn from 0 up to 14 above the surface. With surface 250
							// and max height 256, values up to 264 are possible, and any value
							// from 256 up becomes 236.
							yy = Conditions.RNG.nextInt(this.world.getHighestBlockYAt(c.getX()*16+xx, c.getZ()*16+zz)+15);
							if(yy >= this.world.getMaxHeight()) yy = this.world.getMaxHeight()-20;
							b = c.getBlock(xx, yy, zz);
							validChunks.add(c);
							Pack pack = getRelevantPack(b);
							if(pack != null)
								packCentres.add(new PackCentre(b,pack));
						}
					}
			}
		} catch (Exception e) { Conditions.error("spawns", "Error at location 3"); }
		return packCentres;
	}
	
	private Pack getRelevantPack(Block b)
	{
		List<String> temp = new ArrayList<String>();
		Pack p;
		for(String packName : this.activePacks)
		{
			p = this.plugin.getPack(packName);
			if(p == null) continue;
			// Packs without conditions are always eligible. Otherwise the pack is tested at this
			// centre block.
			if(p.getPackConditions() == null)
				temp.add(p.getId());
			else if(p.canUsePack(this.world, b, this.mcs))
				temp.add(p.getId());
		}
		if(temp.size() == 0) return null;
		return this.plugin.getPack(temp.get(Conditions.RNG.nextInt(temp.size())));
	}
	
	private void getSpawnBlocks(PackCentre pc)
	{
		for(int i=0; i<pc.getPack().getSpawnAttempts(); i++)
		{
			if(!pc.getPack().canSpawnAnotherMob())
			{
				pc.getPack().reset();
				return;
			}
			// Each offset is in -radius..radius, but 0 is counted for both signs. With radius 3,
			// nextInt(4) gives 0..3, so 0 has probability 1/4 and each other value 1/8.
			int x = Conditions.RNG.nextInt(pc.getPack().getPackRadius()+1);
			if(Conditions.RNG.nextBoolean()) x *= -1;
			int z = Conditions.RNG.nextInt(pc.getPack().getPackRadius()+1);
			if(Conditions.RNG.nextBoolean()) z *= -1;
			// The height stays at the centre's Y, and the pack's getMobToSpawn decides whether the
			// block suits a mob.
			Block b = this.world.getBlockAt(pc.getX()+x, pc.getY(), pc.getZ()+z);
			Mob mob = pc.getPack().getMobToSpawn(b,this.plugin,this.mcs);
			if(mob != null)
				foundMob(pc.getPack(),mob,b);
		}
		pc.getPack().reset();
	}
	
	private void foundMob(Pack pack, Mob mob, Block spawnBlock)
	{
		// Player entries are never spawned
		if(mob.getType().equals(EntityType.PLAYER))
			return;
		else
			mob.spawn(spawnBlock.getLocation(),this.plugin);
		// Records the spawn against the pack, which canSpawnAnotherMob uses to end the run early.
		pack.mobSpawned(mob.getType());
	}
}
