// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One position of a world; its type is read from and written to the world. */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Material getType() { return world.getType(x, y, z); }
	public void setType(Material m) { world.setType(x, y, z, m); }
	public boolean isEmpty() { return getType() == Material.AIR; }
	public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }
	public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
	public Biome getBiome() { return world.getBiome(x, z); }
	public int getLightFromSky() { return world.getSkyLight(x, y, z); }
	/**
	 * Always 0 in this stub, so torches, glowstone and lava add no light, whereas Bukkit reports
	 * the block light stored for the position.
	 */
	public int getLightFromBlocks() { return 0; }
	public int getLightLevel() { return Math.max(getLightFromSky(), getLightFromBlocks()); }

	@Override public boolean equals(Object o) {
		return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
	}
	@Override public int hashCode() { return (x * 31 + y) * 31 + z; }
	@Override public String toString() { return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}"; }
}
