// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit;

import org.bukkit.block.Block;

/** A 16 x 16 column of a world; loaded when near a player or populated. */
public final class Chunk {
	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getZ() { return z; }
	public boolean isLoaded() { return world.isChunkLoaded(x, z); }
	/** Coordinates inside the chunk, 0 to 15 for x and z. */
	public Block getBlock(int bx, int y, int bz) { return world.getBlockAt(x * 16 + bx, y, z * 16 + bz); }

	@Override public boolean equals(Object o) {
		return o instanceof Chunk && ((Chunk) o).world == world && ((Chunk) o).x == x && ((Chunk) o).z == z;
	}
	@Override public int hashCode() { return 31 * x + z; }
	@Override public String toString() { return "Chunk{" + world.getName() + "," + x + "," + z + "}"; }
}
