// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.craftbukkit.v1_7_R1.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	private final List<PotionEffect> effects = new ArrayList<>();
	private final EntityEquipment equipment = new EntityEquipment();
	private double health = 20, maxHealth = 20;
	private String customName;
	private boolean customNameVisible, removeWhenFarAway = true;

	public double getHealth() { return health; }
	public void setHealth(double h) {
		if (h < 0 || h > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		health = h;
	}
	public double getMaxHealth() { return maxHealth; }
	/**
	 * Any value is taken here, unlike CraftBukkit, which throws for a maximum of zero or less.
	 */
	public void setMaxHealth(double h) {
		maxHealth = h;
		health = Math.min(health, h);
	}
	public String getCustomName() { return customName; }
	public void setCustomName(String name) { customName = name; }
	public boolean isCustomNameVisible() { return customNameVisible; }
	public void setCustomNameVisible(boolean b) { customNameVisible = b; }
	public boolean getRemoveWhenFarAway() { return removeWhenFarAway; }
	public void setRemoveWhenFarAway(boolean b) { removeWhenFarAway = b; }
	public EntityEquipment getEquipment() { return equipment; }
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }
	/**
	 * This replaces an effect of the same type, unlike Bukkit, where this call keeps the old
	 * effect and returns false.
	 */
	public boolean addPotionEffect(PotionEffect pe) {
		effects.removeIf(e -> e.getType() == pe.getType());
		return effects.add(pe);
	}

	/** Walks the line of sight from the eyes, 1.62 above the feet, in steps of a tenth of a block. */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Location l = getLocation();
		double yaw = Math.toRadians(l.getYaw()), pitch = Math.toRadians(l.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		Block b = l.getBlock();
		for (double d = 0; d <= maxDistance; d += 0.1) {
			b = new Location(getWorld(), l.getX() + dx * d, l.getY() + 1.62 + dy * d, l.getZ() + dz * d).getBlock();
			Material m = b.getType();
			if (m != Material.AIR && (transparent == null || !transparent.contains((byte) m.ordinal()))) return b;
		}
		return b;
	}
}
