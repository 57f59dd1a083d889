// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package net.minecraft.server.v1_7_R1;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftEntity;
import org.bukkit.entity.EntityType;

/** A server entity, made before it is added to a world, with the API entity it stands for. */
public class Entity {
	private final CraftEntity bukkitEntity;

	public Entity(WorldServer world, EntityType type) { bukkitEntity = CraftEntity.create(type, new Location(world.getWorld(), 0, 0, 0)); }

	public CraftEntity getBukkitEntity() { return bukkitEntity; }

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		bukkitEntity.teleport(new Location(bukkitEntity.getWorld(), x, y, z, yaw, pitch));
	}

	/** This entity rides vehicle. */
	public void setPassengerOf(Entity vehicle) { vehicle.bukkitEntity.setPassenger(bukkitEntity); }
}
