// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/** Fired before a mob is added to its world; a cancelled mob is not added. */
public class CreatureSpawnEvent extends Event {
	public enum SpawnReason { NATURAL, CHUNK_GEN, SPAWNER, EGG, SPAWNER_EGG, BREEDING, JOCKEY, CUSTOM, DEFAULT }

	private final LivingEntity entity;
	private final SpawnReason reason;
	private boolean cancelled;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) { this.entity = entity; this.reason = reason; }

	public LivingEntity getEntity() { return entity; }
	public EntityType getEntityType() { return entity.getType(); }
	public SpawnReason getSpawnReason() { return reason; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean b) { cancelled = b; }
}
