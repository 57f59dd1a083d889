// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public interface Entity {
	UUID getUniqueId();
	EntityType getType();
	Location getLocation();
	World getWorld();
	boolean isValid();
	void remove();
	Entity getPassenger();
	boolean setPassenger(Entity passenger);
	Entity getVehicle();
	void setMetadata(String key, MetadataValue value);
	List<MetadataValue> getMetadata(String key);
	boolean hasMetadata(String key);
	void removeMetadata(String key, JavaPlugin owner);
}
