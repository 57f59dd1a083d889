// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.craftbukkit.v1_7_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftMobs.*;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;

/** Each type names the stand-in class its entities are made of. */
public enum EntityType {
	BOAT(CraftBoat.class), MINECART(CraftMinecart.class), CREEPER(CraftCreeper.class),
	SKELETON(CraftSkeleton.class), SPIDER(CraftSpider.class), GIANT(CraftGiant.class), ZOMBIE(CraftZombie.class),
	SLIME(CraftSlime.class), GHAST(CraftGhast.class), PIG_ZOMBIE(CraftPigZombie.class), ENDERMAN(CraftEnderman.class),
	CAVE_SPIDER(CraftCaveSpider.class), SILVERFISH(CraftSilverfish.class), BLAZE(CraftBlaze.class),
	MAGMA_CUBE(CraftMagmaCube.class), ENDER_DRAGON(CraftEnderDragon.class), WITHER(CraftWither.class),
	BAT(CraftBat.class), WITCH(CraftWitch.class), PIG(CraftPig.class), SHEEP(CraftSheep.class), COW(CraftCow.class),
	CHICKEN(CraftChicken.class), SQUID(CraftSquid.class), WOLF(CraftWolf.class), MUSHROOM_COW(CraftMushroomCow.class),
	SNOWMAN(CraftSnowman.class), OCELOT(CraftOcelot.class), IRON_GOLEM(CraftIronGolem.class), HORSE(CraftHorse.class),
	VILLAGER(CraftVillager.class), PLAYER(CraftPlayer.class);

	private final Class<? extends CraftEntity> entityClass;

	EntityType(Class<? extends CraftEntity> entityClass) { this.entityClass = entityClass; }

	public Class<? extends Entity> getEntityClass() { return entityClass; }
	public boolean isAlive() { return LivingEntity.class.isAssignableFrom(entityClass); }

	/** The type's words run together, each capitalised: PIG_ZOMBIE gives PigZombie. */
	public String getName() {
		StringBuilder sb = new StringBuilder();
		for (String s : name().split("_"))
			sb.append(s.charAt(0)).append(s.substring(1).toLowerCase());
		return sb.toString();
	}
}
