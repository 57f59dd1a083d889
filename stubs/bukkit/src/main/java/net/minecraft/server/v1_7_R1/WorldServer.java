// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package net.minecraft.server.v1_7_R1;

import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class WorldServer {
	private final CraftWorld world;

	public WorldServer(CraftWorld world) { this.world = world; }

	public CraftWorld getWorld() { return world; }

	/** Fires the spawn event with reason and adds the entity unless it was cancelled. */
	public boolean addEntity(Entity entity, SpawnReason reason) { return world.addEntity(entity.getBukkitEntity(), reason); }
}
