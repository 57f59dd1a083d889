// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package net.minecraft.server.v1_7_R1;

import org.bukkit.entity.EntityType;

public class EntitySquid extends Entity {
	public EntitySquid(WorldServer world) { super(world, EntityType.SQUID); }
}
