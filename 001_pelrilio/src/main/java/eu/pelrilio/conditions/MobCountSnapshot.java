/*
 * Counts one list of living entities into per-type totals, category totals and player locations,
 * and keeps them until the next fill. fill builds every value in locals and assigns the fields
 * only at the end, so if the loop throws, the previous counts stay whole. The getters read those
 * fields, and getCountPerPlayer divides any count by the number of players found in the same fill.
 */
package eu.pelrilio.conditions;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.WaterMob;

/**
 * The mob counts of one world as they were at the last fill. Players are counted apart, with
 * their locations, and are not part of the total.
 */
public class MobCountSnapshot {

    /**
     * Only types seen in the last fill have keys. count turns a missing key into 0.
     */
    private Map<EntityType, Integer> counts = new EnumMap<EntityType, Integer>(EntityType.class);
    /**
     * getPlayerLocations returns this list itself. A caller holding it keeps the old locations
     * after the next fill, because fill replaces the list instead of clearing it.
     */
    private List<Location> playerLocations = new ArrayList<Location>();
    /**
     * Counts every non-player entity, including ones that fit no category. The tests expect a
     * snowman to count only here.
     */
    private int total;
    /**
     * Each category uses its own instanceof test. An entity can count in several categories or in
     * none, so the category counts need not add up to total.
     */
    private int hostile;
    private int animal;
    private int water;
    private int ambient;

    /**
     * Replaces every count with those of the given entities.
     */
    public void fill(List<LivingEntity> entities) {
        Map<EntityType, Integer> c = new EnumMap<EntityType, Integer>(EntityType.class);
        List<Location> locations = new ArrayList<Location>();
        int t = 0, h = 0, an = 0, wa = 0, am = 0;
        for (LivingEntity le : entities) {
            // Players are set aside before any counting, so they never appear in counts, total or
            // any category.
            if (le instanceof Player) {
                locations.add(le.getLocation());
                continue;
            }
            // A type's first sighting stores 1; later sightings add one to the stored value.
            Integer i = c.get(le.getType());
            c.put(le.getType(), i == null ? 1 : i + 1);
            t++;
            if (le instanceof Monster) h++;
            if (le instanceof Animals) an++;
            if (le instanceof WaterMob) wa++;
            if (le instanceof Ambient) am++;
        }
        // The fields are swapped in only after the whole list has been counted.
        counts = c;
        playerLocations = locations;
        total = t;
        hostile = h;
        animal = an;
        water = wa;
        ambient = am;
    }

    /**
     * A type with no key, such as one absent from the last fill, reads as 0.
     */
    private int count(EntityType et) {
        Integer i = counts.get(et);
        return i == null ? 0 : i;
    }

    /**
     * Integer division, so 5 mobs and 2 players give 2. With no players the count is returned as
     * it is.
     */
    public int getCountPerPlayer(int count) {
        // With 3 players, 10 mobs give 3 and 2 mobs give 0. With no players the division is
        // skipped, which avoids dividing by zero.
        return playerLocations.isEmpty() ? count : count / playerLocations.size();
    }

    public int getPlayerCount() { return playerLocations.size(); }
    /**
     * This is the list from the last fill; the per-player conditions in the tests measure
     * distances from these locations.
     */
    public List<Location> getPlayerLocations() { return playerLocations; }
    public int getTotalCount() { return total; }
    public int getHostileCount() { return hostile; }
    public int getAnimalCount() { return animal; }
    public int getWaterCount() { return water; }
    public int getAmbientCount() { return ambient; }

    /**
     * Each per-type getter goes through count, so a type that did not appear reads 0.
     */
    public int getBatCount() { return count(EntityType.BAT); }
    public int getBlazeCount() { return count(EntityType.BLAZE); }
    public int getCaveSpiderCount() { return count(EntityType.CAVE_SPIDER); }
    public int getChickenCount() { return count(EntityType.CHICKEN); }
    public int getCowCount() { return count(EntityType.COW); }
    public int getCreeperCount() { return count(EntityType.CREEPER); }
    public int getEnderDragonCount() { return count(EntityType.ENDER_DRAGON); }
    public int getEndermanCount() { return count(EntityType.ENDERMAN); }
    public int getGhastCount() { return count(EntityType.GHAST); }
    public int getGiantCount() { return count(EntityType.GIANT); }
    public int getHorseCount() { return count(EntityType.HORSE); }
    public int getIronGolemCount() { return count(EntityType.IRON_GOLEM); }
    public int getMagmaCubeCount() { return count(EntityType.MAGMA_CUBE); }
    public int getMushroomCowCount() { return count(EntityType.MUSHROOM_COW); }
    public int getOcelotCount() { return count(EntityType.OCELOT); }
    public int getPigCount() { return count(EntityType.PIG); }
    public int getPigZombieCount() { return count(EntityType.PIG_ZOMBIE); }
    public int getSheepCount() { return count(EntityType.SHEEP); }
    public int getSilverfishCount() { return count(EntityType.SILVERFISH); }
    public int getSkeletonCount() { return count(EntityType.SKELETON); }
    public int getSlimeCount() { return count(EntityType.SLIME); }
    public int getSnowmanCount() { return count(EntityType.SNOWMAN); }
    public int getSpiderCount() { return count(EntityType.SPIDER); }
    public int getSquidCount() { return count(EntityType.SQUID); }
    public int getVillagerCount() { return count(EntityType.VILLAGER); }
    public int getWitchCount() { return count(EntityType.WITCH); }
    public int getWitherCount() { return count(EntityType.WITHER); }
    public int getWolfCount() { return count(EntityType.WOLF); }
    public int getZombieCount() { return count(EntityType.ZOMBIE); }
}
