/*
 * Bundles the world, location and mob that a check runs against; Init derives the world and
 * location from the mob and leaves them untouched when the mob is null.
 */
package eu.pelrilio.spawns.config;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

public class ParamCollection {
	public World World;
	public Location Loc;
	public LivingEntity Mob;
	
	protected void Init(final LivingEntity mob) {
		Mob = mob;
		if(Mob != null) {
			World = Mob.getWorld();
			Loc = Mob.getLocation();
		}
	}
}
