// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;

import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	double getHealth();
	void setHealth(double health);
	double getMaxHealth();
	void setMaxHealth(double health);
	String getCustomName();
	void setCustomName(String name);
	boolean isCustomNameVisible();
	void setCustomNameVisible(boolean visible);
	boolean getRemoveWhenFarAway();
	void setRemoveWhenFarAway(boolean remove);
	boolean addPotionEffect(PotionEffect effect);
	Collection<PotionEffect> getActivePotionEffects();
	EntityEquipment getEquipment();
	/** The first block that is not air or in transparent, along the line of sight, within maxDistance. */
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}
