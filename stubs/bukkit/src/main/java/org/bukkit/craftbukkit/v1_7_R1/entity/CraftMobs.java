// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.craftbukkit.v1_7_R1.entity;

import org.bukkit.DyeColor;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Horse;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WaterMob;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.HorseInventory;

/** One class per mob type, keeping every setting a plug-in makes. Hostile mobs are Monsters. */
public class CraftMobs {
	public static class CraftAgeable extends CraftLivingEntity implements Ageable {
		private int age;
		private boolean ageLock;

		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean getAgeLock() { return ageLock; }
		public void setAgeLock(boolean lock) { ageLock = lock; }
		public boolean isAdult() { return age >= 0; }
		public void setBaby() { if (isAdult()) age = -24000; }
		public void setAdult() { if (!isAdult()) age = 0; }
	}

	public static class CraftAnimals extends CraftAgeable implements Animals {}

	public static class CraftTameable extends CraftAnimals implements Tameable {
		private boolean tamed, sitting;

		public boolean isTamed() { return tamed; }
		public void setTamed(boolean b) { tamed = b; }
		public boolean isSitting() { return sitting; }
		public void setSitting(boolean b) { sitting = b; }
	}

	/**
	 * Slimes, magma cubes, ghasts and the ender dragon extend this here, so instanceof Monster
	 * holds for them. In Bukkit it does not: Slime extends LivingEntity, Ghast extends Flying and
	 * EnderDragon extends ComplexLivingEntity.
	 */
	public static class CraftMonster extends CraftLivingEntity implements Monster {}

	public static class CraftZombieBase extends CraftMonster implements Zombie {
		private boolean baby, villager;

		public boolean isBaby() { return baby; }
		public void setBaby(boolean b) { baby = b; }
		public boolean isVillager() { return villager; }
		public void setVillager(boolean b) { villager = b; }
	}

	public static class CraftSlimeBase extends CraftMonster implements Slime {
		private int size = 1;

		public int getSize() { return size; }
		public void setSize(int s) { size = s; }
	}

	/**
	 * These implement no Boat or Minecart interface, unlike CraftBukkit's classes.
	 */
	public static class CraftBoat extends CraftEntity {}
	public static class CraftMinecart extends CraftEntity {}
	public static class CraftBat extends CraftLivingEntity implements Ambient {}
	public static class CraftSquid extends CraftLivingEntity implements WaterMob {}
	public static class CraftSnowman extends CraftLivingEntity {}
	public static class CraftBlaze extends CraftMonster {}
	/**
	 * This is not a subclass of CraftSpider, unlike CraftBukkit, where a cave spider is also a
	 * spider.
	 */
	public static class CraftCaveSpider extends CraftMonster {}
	public static class CraftEnderDragon extends CraftMonster {}
	public static class CraftEnderman extends CraftMonster {}
	public static class CraftGhast extends CraftMonster {}
	public static class CraftGiant extends CraftMonster {}
	public static class CraftSilverfish extends CraftMonster {}
	public static class CraftSpider extends CraftMonster {}
	public static class CraftWitch extends CraftMonster {}
	public static class CraftWither extends CraftMonster {}
	public static class CraftZombie extends CraftZombieBase {}
	public static class CraftSlime extends CraftSlimeBase {}
	public static class CraftMagmaCube extends CraftSlimeBase {}
	public static class CraftChicken extends CraftAnimals {}
	public static class CraftCow extends CraftAnimals {}
	public static class CraftMushroomCow extends CraftAnimals {}

	public static class CraftCreeper extends CraftMonster implements Creeper {
		private boolean powered;

		public boolean isPowered() { return powered; }
		public void setPowered(boolean b) { powered = b; }
	}

	public static class CraftIronGolem extends CraftLivingEntity implements IronGolem {
		private boolean playerCreated;

		public boolean isPlayerCreated() { return playerCreated; }
		public void setPlayerCreated(boolean b) { playerCreated = b; }
	}

	public static class CraftPigZombie extends CraftZombieBase implements PigZombie {
		private int anger;

		public int getAnger() { return anger; }
		public void setAnger(int a) { anger = a; }
		public boolean isAngry() { return anger > 0; }
		public void setAngry(boolean b) { anger = b ? 400 : 0; }
	}

	public static class CraftSkeleton extends CraftMonster implements Skeleton {
		private SkeletonType skeletonType = SkeletonType.NORMAL;

		public SkeletonType getSkeletonType() { return skeletonType; }
		public void setSkeletonType(SkeletonType t) { skeletonType = t; }
	}

	public static class CraftPig extends CraftAnimals implements Pig {
		private boolean saddle;

		public boolean hasSaddle() { return saddle; }
		public void setSaddle(boolean b) { saddle = b; }
	}

	public static class CraftSheep extends CraftAnimals implements Sheep {
		private boolean sheared;
		private DyeColor color = DyeColor.WHITE;

		public boolean isSheared() { return sheared; }
		public void setSheared(boolean b) { sheared = b; }
		public DyeColor getColor() { return color; }
		public void setColor(DyeColor c) { color = c; }
	}

	public static class CraftVillager extends CraftAgeable implements Villager {
		private Profession profession = Profession.FARMER;

		public Profession getProfession() { return profession; }
		public void setProfession(Profession p) { profession = p; }
	}

	public static class CraftOcelot extends CraftTameable implements Ocelot {
		private Type catType = Type.WILD_OCELOT;

		public Type getCatType() { return catType; }
		public void setCatType(Type t) { catType = t; }
	}

	public static class CraftWolf extends CraftTameable implements Wolf {
		private boolean angry;
		private DyeColor collar = DyeColor.RED;

		public boolean isAngry() { return angry; }
		public void setAngry(boolean b) { angry = b; }
		public DyeColor getCollarColor() { return collar; }
		public void setCollarColor(DyeColor c) { collar = c; }
	}

	public static class CraftHorse extends CraftTameable implements Horse {
		private final HorseInventory inventory = new HorseInventory();
		private boolean chest;
		private int domestication, maxDomestication = 100;
		private double jumpStrength = 0.7;
		private Style style = Style.NONE;
		private Variant variant = Variant.HORSE;
		private Color color = Color.BROWN;

		public boolean isCarryingChest() { return chest; }
		public void setCarryingChest(boolean b) { chest = b; }
		public int getDomestication() { return domestication; }
		public void setDomestication(int d) {
			if (d < 0 || d > maxDomestication) throw new IllegalArgumentException("Domestication " + d + " is not in 0.." + maxDomestication);
			domestication = d;
		}
		public int getMaxDomestication() { return maxDomestication; }
		/**
		 * Any value is taken here, unlike CraftBukkit, which throws for a maximum of zero or less.
		 */
		public void setMaxDomestication(int d) { maxDomestication = d; }
		public double getJumpStrength() { return jumpStrength; }
		/**
		 * There is no check on the strength here, unlike CraftBukkit, which throws for a negative
		 * value.
		 */
		public void setJumpStrength(double d) { jumpStrength = d; }
		public Style getStyle() { return style; }
		public void setStyle(Style s) { style = s; }
		public Variant getVariant() { return variant; }
		public void setVariant(Variant v) { variant = v; }
		public Color getColor() { return color; }
		public void setColor(Color c) { color = c; }
		public HorseInventory getInventory() { return inventory; }
	}
}
