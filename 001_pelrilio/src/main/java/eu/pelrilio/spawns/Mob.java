package eu.pelrilio.spawns;

import eu.pelrilio.conditions.Conditions;

import java.util.HashSet;
import java.util.Set;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import net.minecraft.server.v1_7_R1.Entity;
import net.minecraft.server.v1_7_R1.EntityBat;
import net.minecraft.server.v1_7_R1.EntityBlaze;
import net.minecraft.server.v1_7_R1.EntityCaveSpider;
import net.minecraft.server.v1_7_R1.EntityChicken;
import net.minecraft.server.v1_7_R1.EntityCow;
import net.minecraft.server.v1_7_R1.EntityCreeper;
import net.minecraft.server.v1_7_R1.EntityEnderDragon;
import net.minecraft.server.v1_7_R1.EntityEnderman;
import net.minecraft.server.v1_7_R1.EntityGhast;
import net.minecraft.server.v1_7_R1.EntityGiantZombie;
import net.minecraft.server.v1_7_R1.EntityHorse;
import net.minecraft.server.v1_7_R1.EntityIronGolem;
import net.minecraft.server.v1_7_R1.EntityMagmaCube;
import net.minecraft.server.v1_7_R1.EntityMushroomCow;
import net.minecraft.server.v1_7_R1.EntityOcelot;
import net.minecraft.server.v1_7_R1.EntityPig;
import net.minecraft.server.v1_7_R1.EntityPigZombie;
import net.minecraft.server.v1_7_R1.EntitySheep;
import net.minecraft.server.v1_7_R1.EntitySilverfish;
import net.minecraft.server.v1_7_R1.EntitySkeleton;
import net.minecraft.server.v1_7_R1.EntitySlime;
import net.minecraft.server.v1_7_R1.EntitySnowman;
import net.minecraft.server.v1_7_R1.EntitySpider;
import net.minecraft.server.v1_7_R1.EntitySquid;
import net.minecraft.server.v1_7_R1.EntityVillager;
import net.minecraft.server.v1_7_R1.EntityWitch;
import net.minecraft.server.v1_7_R1.EntityWither;
import net.minecraft.server.v1_7_R1.EntityWolf;
import net.minecraft.server.v1_7_R1.EntityZombie;
import net.minecraft.server.v1_7_R1.WorldServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.w3c.dom.Element;

/**
 * One entry of mobs.xml: the element name gives the entity type. despawn, when present, sets
 * whether the mob is removed once no player is near.
 */
public class Mob {

	private EntityType type;
	private Boolean despawn;

	Mob(Element element, EntityType et) throws XPathExpressionException
	{
		this.type = et;
		this.despawn = getBoolean("despawn", element);
	}

	EntityType getType() { return type; }

	/**
	 * The mob is made first and tagged with "spawns-mob" metadata, so the spawn event that adding
	 * it fires knows it as this plugin's own. It is centred on the block.
	 */
	void spawn(Location loc, Spawns plugin)
	{
		WorldServer w = ((CraftWorld) loc.getWorld()).getHandle();
		Entity e = createEntity(w);
		if(e == null) return;
		LivingEntity le = (LivingEntity) e.getBukkitEntity();
		le.setMetadata("spawns-mob", new FixedMetadataValue(plugin, true));
		if(this.despawn != null) le.setRemoveWhenFarAway(this.despawn);
		e.setLocation(loc.getX()+0.5, loc.getY(), loc.getZ()+0.5, loc.getYaw(), loc.getPitch());
		w.addEntity(e, CreatureSpawnEvent.SpawnReason.NATURAL);
	}

	/**
	 * Null for types that are not mobs, such as players.
	 */
	private Entity createEntity(WorldServer w)
	{
		switch(this.type)
		{
			case BAT: return new EntityBat(w);
			case BLAZE: return new EntityBlaze(w);
			case CAVE_SPIDER: return new EntityCaveSpider(w);
			case CHICKEN: return new EntityChicken(w);
			case COW: return new EntityCow(w);
			case CREEPER: return new EntityCreeper(w);
			case ENDER_DRAGON: return new EntityEnderDragon(w);
			case ENDERMAN: return new EntityEnderman(w);
			case GHAST: return new EntityGhast(w);
			case GIANT: return new EntityGiantZombie(w);
			case HORSE: return new EntityHorse(w);
			case IRON_GOLEM: return new EntityIronGolem(w);
			case MAGMA_CUBE: return new EntityMagmaCube(w);
			case MUSHROOM_COW: return new EntityMushroomCow(w);
			case OCELOT: return new EntityOcelot(w);
			case PIG: return new EntityPig(w);
			case PIG_ZOMBIE: return new EntityPigZombie(w);
			case SHEEP: return new EntitySheep(w);
			case SILVERFISH: return new EntitySilverfish(w);
			case SKELETON: return new EntitySkeleton(w);
			case SLIME: return new EntitySlime(w);
			case SNOWMAN: return new EntitySnowman(w);
			case SPIDER: return new EntitySpider(w);
			case SQUID: return new EntitySquid(w);
			case VILLAGER: return new EntityVillager(w);
			case WITCH: return new EntityWitch(w);
			case WITHER: return new EntityWither(w);
			case WOLF: return new EntityWolf(w);
			case ZOMBIE: return new EntityZombie(w);
			default: return null;
		}
	}

	/**
	 * The entries of the named child as entity types, so "cave-spider, zombie" gives CAVE_SPIDER
	 * and ZOMBIE, or null when there is no such child. An unknown name throws.
	 */
	static Set<EntityType> createMobSet(String name, Element element) throws XPathExpressionException
	{
		Set<String> names = Conditions.createStringSet(name, element);
		if(names == null) return null;
		Set<EntityType> out = new HashSet<EntityType>();
		for(String s : names)
			out.add(EntityType.valueOf(s.replace("-", "_").replace(" ", "_")));
		return out;
	}

	/**
	 * True only for the text "true", ignoring case; null when there is no such child.
	 */
	static Boolean getBoolean(String name, Element element) throws XPathExpressionException
	{
		Element el = (Element) Conditions.xpath.evaluate(name, element, XPathConstants.NODE);
		if(el == null) return null;
		return Boolean.valueOf(el.getTextContent().trim());
	}
}
