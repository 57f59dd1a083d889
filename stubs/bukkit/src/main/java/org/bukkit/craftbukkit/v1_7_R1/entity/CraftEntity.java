// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.craftbukkit.v1_7_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/** An entity of the in-memory server; it is in its world once added there. */
public class CraftEntity implements Entity {
	private final UUID uuid = UUID.randomUUID();
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
	private EntityType type;
	private Location location;
	private Entity passenger, vehicle;

	/** A new entity of that type at loc, not yet added to the world. */
	public static CraftEntity create(EntityType type, Location loc) {
		try {
			CraftEntity e = (CraftEntity) type.getEntityClass().getDeclaredConstructor().newInstance();
			e.type = type;
			e.location = loc;
			return e;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public UUID getUniqueId() { return uuid; }
	public EntityType getType() { return type; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public void teleport(Location loc) { location = loc; }
	public boolean isValid() { return getWorld().getEntities().contains(this); }
	public void remove() { getWorld().removeEntity(this); }

	public Entity getPassenger() { return passenger; }
	public Entity getVehicle() { return vehicle; }
	public boolean setPassenger(Entity p) {
		passenger = p;
		((CraftEntity) p).vehicle = this;
		return true;
	}

	public void setMetadata(String key, MetadataValue value) { metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }
	public List<MetadataValue> getMetadata(String key) { return new ArrayList<>(metadata.getOrDefault(key, new ArrayList<>())); }
	public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }
	public void removeMetadata(String key, JavaPlugin owner) {
		List<MetadataValue> list = metadata.get(key);
		if (list != null) list.removeIf(v -> v.getOwningPlugin() == owner);
	}
}
