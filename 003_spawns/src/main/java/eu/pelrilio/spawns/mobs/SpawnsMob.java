/*
 * Builds a server-side entity of a configured type at a block and fits it with the mob's
 * configured settings. Either constructor sets the mob type, from a plain string or from an XML
 * element, and then setup reads the despawn flag, hidden name, hp, name, potion group and tags
 * from the element. makeNewEntity maps an EntityType to its server entity class, stores the tagged
 * MobData on the entity as metadata under Spawns.META, and sends living entities through adjust.
 * It then centres the entity on the block and returns it; nothing here adds it to the world.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.MobData;
import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.StringValue;
import eu.pelrilio.spawns.items.PotionGroup;
import eu.pelrilio.spawns.spawning.Mob;

import javax.xml.xpath.XPathExpressionException;

import net.minecraft.server.v1_7_R1.Entity;
import net.minecraft.server.v1_7_R1.EntityBat;
import net.minecraft.server.v1_7_R1.EntityBlaze;
import net.minecraft.server.v1_7_R1.EntityBoat;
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
import net.minecraft.server.v1_7_R1.EntityMinecartRideable;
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
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;
import org.w3c.dom.Element;

public class SpawnsMob
{
    private BoolValue despawn;
    private StringValue hiddenName;
    private StringValue name;
    
    private StringValue mobType;
    private StringValue tags;
    private NumberValue hp;

    private PotionGroup potionGroup;

    public SpawnsMob(String type) throws XPathExpressionException
    {
        // The type string is wrapped directly, and empty is cleared so that the mobType.empty
        // check in makeNewEntity lets this mob through.
        mobType = new StringValue(Mob.ConfigString.MOB_TYPE, type);
        mobType.empty = false;

        // No element is passed, so every other setting comes from what the get methods yield
        // without an element.
        setup(null);
    }

    public SpawnsMob(Element element) throws XPathExpressionException
    {
        // The type can come back empty here, in which case makeNewEntity returns null for this
        // mob.
        mobType = StringValue.get(Mob.ConfigString.MOB_TYPE, element);

        setup(element);
    }

    /**
     * Shared by both constructors. It fills every field except mobType, which each constructor
     * sets before calling it.
     */
    private void setup(Element element) throws XPathExpressionException
    {
        despawn = BoolValue.get(Mob.ConfigString.DESPAWN, element);
        hiddenName = StringValue.get(Mob.ConfigString.HIDDEN_NAME, element);
        hp = NumberValue.get(Mob.ConfigString.HP, element);
        name = StringValue.get(Mob.ConfigString.NAME, element);
        potionGroup = PotionGroup.get(Mob.ConfigString.POTIONS, element);
        tags = StringValue.get(Mob.ConfigString.TAGS, element);
    }

    public Entity makeNewEntity(Block block, MobData md) throws NoSuchFieldException
    {
        // Resolves the configured type name to an EntityType through enumChoice.
        EntityType et = mobType.enumChoice(EntityType.class);
        return makeNewEntity(et, block, md);
    }

    /**
     * The et argument alone decides which class is built; mobType is only checked for emptiness.
     * The method returns null when the type is empty or the block's chunk is not loaded, and also
     * for any EntityType without a case below.
     */
    public Entity makeNewEntity(EntityType et, Block block, MobData md) throws NoSuchFieldException
    {
        if (mobType.empty || !block.getChunk().isLoaded())
            return null;

        // Entity constructors need the server world, reached by casting the Bukkit world to
        // CraftWorld.
        WorldServer handle = ((CraftWorld) block.getWorld()).getHandle();

        Entity entity = null;
        // Entity types without a case leave entity null.
        switch (et) {
        case BAT:
            entity = new EntityBat(handle);
            break;
        case BLAZE:
            entity = new EntityBlaze(handle);
            break;
        case BOAT:
            entity = new EntityBoat(handle);
            break;
        case CAVE_SPIDER:
            entity = new EntityCaveSpider(handle);
            break;
        case CHICKEN:
            entity = new EntityChicken(handle);
            break;
        case COW:
            entity = new EntityCow(handle);
            break;
        case CREEPER:
            entity = new EntityCreeper(handle);
            break;
        case ENDER_DRAGON:
            entity = new EntityEnderDragon(handle);
            break;
        case ENDERMAN:
            entity = new EntityEnderman(handle);
            break;
        case GHAST:
            entity = new EntityGhast(handle);
            break;
        case GIANT:
            entity = new EntityGiantZombie(handle);
            break;
        case HORSE:
            entity = new EntityHorse(handle);
            break;
        case IRON_GOLEM:
            entity = new EntityIronGolem(handle);
            break;
        case MAGMA_CUBE:
            entity = new EntityMagmaCube(handle);
            break;
        case MUSHROOM_COW:
            entity = new EntityMushroomCow(handle);
            break;
        case OCELOT:
            entity = new EntityOcelot(handle);
            break;
        case PIG:
            entity = new EntityPig(handle);
            break;
        case PIG_ZOMBIE:
            entity = new EntityPigZombie(handle);
            break;
        case MINECART:
            entity = new EntityMinecartRideable(handle);
            break;
        case SHEEP:
            entity = new EntitySheep(handle);
            break;
        case SILVERFISH:
            entity = new EntitySilverfish(handle);
            break;
        case SKELETON:
            entity = new EntitySkeleton(handle);
            break;
        case SLIME:
            entity = new EntitySlime(handle);
            break;
        case SNOWMAN:
            entity = new EntitySnowman(handle);
            break;
        case SPIDER:
            entity = new EntitySpider(handle);
            break;
        case SQUID:
            entity = new EntitySquid(handle);
            break;
        case VILLAGER:
            entity = new EntityVillager(handle);
            break;
        case WITCH:
            entity = new EntityWitch(handle);
            break;
        case WITHER:
            entity = new EntityWither(handle);
            break;
        case WOLF:
            entity = new EntityWolf(handle);
            break;
        case ZOMBIE:
            entity = new EntityZombie(handle);
            break;
        }

        if (entity != null) {
            // The tags are set on md before md is attached, so the metadata read back later
            // carries them.
            md.setTags(tags.value);
            entity.getBukkitEntity().setMetadata(Spawns.META,
                    new FixedMetadataValue(Spawns.instance, md));

            // boats and minecarts are not living entities
            if (entity.getBukkitEntity() instanceof LivingEntity)
                adjust((LivingEntity) entity.getBukkitEntity());

            // Block coordinates are whole numbers, and adding 0.5 to x and z puts the entity at
            // the block's centre. For example, a block at (10, 64, -5) gives (10.5, 64, -4.5) for
            // a living mob and (10.5, 65, -4.5) for a boat or minecart, which goes one block
            // higher.
            Location loc = block.getLocation();
            double y = loc.getY();
            if (!(entity.getBukkitEntity() instanceof LivingEntity)) {
                y += 1;
            }
            entity.setLocation(loc.getX() + 0.5, y, loc.getZ() + 0.5,
                    loc.getPitch(), loc.getYaw());
        }
        return entity;
    }

    /**
     * Applies each optional setting only when it is configured.
     */
    private void adjust(LivingEntity le)
    {
        // A null despawn value leaves the entity's own despawn behaviour unchanged.
        Boolean b = despawn.value();
        if (b != null)
            le.setRemoveWhenFarAway(b);
        // The hp value is resolved against the entity's world.
        Double d = hp.getValue(le.getWorld());
        if (d != null) {
            le.setMaxHealth(d);
            // Health is raised to the new maximum so the mob starts at full health, not at its old
            // health.
            le.setHealth(le.getMaxHealth());
        }
        if (!name.empty) {
            le.setCustomName(name.value);
            le.setCustomNameVisible(true);
        }
        // This runs after the visible name, so when both are configured the hidden name replaces
        // it and the name is not shown.
        if (!hiddenName.empty) {
            le.setCustomName(hiddenName.value);
            le.setCustomNameVisible(false);
        }
        if (!potionGroup.empty)
            potionGroup.apply(le);
    }

    /**
     * Prints the type and each setting in turn, including the ones adjust may skip.
     */
    public void debug()
    {
        mobType.debug();
        despawn.debug();
        hiddenName.debug();
        hp.debug();
        name.debug();
        potionGroup.debug();
        tags.debug();
    }
}
