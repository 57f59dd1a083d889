// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

/**
 * A flat world kept in memory: bedrock at y 0, stone to 59, dirt to 62, grass at 63, air above.
 * Only changed blocks are stored. Sky light is 15 above a column's highest block and 0 below it;
 * block light is 0.
 */
public class World {
	public enum Environment { NORMAL, NETHER, THE_END }

	/** Chunks within this many chunks of a player are loaded. */
	public static final int VIEW_DISTANCE = 4;

	private final String name;
	private final List<Entity> entities = new ArrayList<>();
	private final Map<String, Material> blocks = new HashMap<>();
	private final Map<Long, Integer> tops = new HashMap<>();
	private final Map<Long, Biome> biomes = new HashMap<>();
	private final Set<Long> loadedChunks = new HashSet<>();
	private final Map<String, String> gameRules = new HashMap<>();
	private long fullTime;
	private boolean storm, thundering;

	public World(String name) {
		this.name = name;
		gameRules.put("doMobSpawning", "true");
	}

	public String getName() { return name; }
	public Environment getEnvironment() { return Environment.NORMAL; }
	public WorldType getWorldType() { return WorldType.FLAT; }
	public int getMaxHeight() { return 256; }
	public Location getSpawnLocation() { return new Location(this, 0, getHighestBlockYAt(0, 0), 0); }

	public long getTime() { return fullTime % 24000; }
	public void setTime(long time) { fullTime = fullTime - getTime() + time; }
	public long getFullTime() { return fullTime; }
	public void setFullTime(long time) { fullTime = time; }
	public boolean hasStorm() { return storm; }
	public void setStorm(boolean b) { storm = b; }
	public boolean isThundering() { return thundering; }
	public void setThundering(boolean b) { thundering = b; }
	public String getGameRuleValue(String rule) { return gameRules.get(rule); }
	public boolean setGameRuleValue(String rule, String value) { gameRules.put(rule, value); return true; }

	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

	public Material getType(int x, int y, int z) {
		Material m = blocks.get(x + ":" + y + ":" + z);
		if (m != null) return m;
		if (y < 0 || y > 63) return Material.AIR;
		return y == 0 ? Material.BEDROCK : y < 60 ? Material.STONE : y < 63 ? Material.DIRT : Material.GRASS;
	}

	public void setType(int x, int y, int z, Material m) {
		blocks.put(x + ":" + y + ":" + z, m);
		tops.remove(column(x, z));
	}

	/** The y of the first air block above the column's highest block. */
	public int getHighestBlockYAt(int x, int z) {
		return tops.computeIfAbsent(column(x, z), k -> {
			for (int y = getMaxHeight() - 1; y >= 0; y--)
				if (getType(x, y, z) != Material.AIR) return y;
			return -1;
		}) + 1;
	}

	public int getSkyLight(int x, int y, int z) { return y >= getHighestBlockYAt(x, z) ? 15 : 0; }

	public Biome getBiome(int x, int z) { return biomes.getOrDefault(column(x, z), Biome.PLAINS); }
	public void setBiome(int x, int z, Biome biome) { biomes.put(column(x, z), biome); }

	public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
	public boolean isChunkLoaded(Chunk c) { return isChunkLoaded(c.getX(), c.getZ()); }
	public boolean isChunkLoaded(int x, int z) {
		if (loadedChunks.contains(column(x, z))) return true;
		for (Player p : getPlayers()) {
			Location l = p.getLocation();
			if (Math.abs((l.getBlockX() >> 4) - x) <= VIEW_DISTANCE && Math.abs((l.getBlockZ() >> 4) - z) <= VIEW_DISTANCE) return true;
		}
		return false;
	}
	public boolean loadChunk(int x, int z, boolean generate) { return loadedChunks.add(column(x, z)); }

	public List<Entity> getEntities() { return new ArrayList<>(entities); }
	public List<LivingEntity> getLivingEntities() { return new ArrayList<>(getEntitiesByClass(LivingEntity.class)); }
	public List<Player> getPlayers() { return new ArrayList<>(getEntitiesByClass(Player.class)); }
	public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities)
			if (cls.isInstance(e)) out.add(cls.cast(e));
		return out;
	}

	/** A mob spawned the way the API does it, with reason CUSTOM; it stays unless the event is cancelled. */
	public Entity spawnEntity(Location loc, EntityType type) {
		Entity e = CraftEntity.create(type, loc);
		addEntity(e, SpawnReason.CUSTOM);
		return e;
	}

	/** Fires the spawn event for a living entity and adds the entity unless it was cancelled. */
	public boolean addEntity(Entity e, SpawnReason reason) {
		if (e instanceof LivingEntity && !(e instanceof Player)) {
			CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) e, reason);
			Bukkit.getPluginManager().callEvent(event);
			if (event.isCancelled()) return false;
		}
		entities.add(e);
		return true;
	}

	public void removeEntity(Entity e) { entities.remove(e); }

	private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }
}
