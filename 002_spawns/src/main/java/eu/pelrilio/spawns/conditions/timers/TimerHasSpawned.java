/*
 * Counts mob records in the map chosen for this condition's scope, not live world entities, and
 * checks the count against the configured ranges. A record counts when it fits the mob-type filter
 * and, if any ID filter is set, every ID filter.
 */
package eu.pelrilio.spawns.conditions.timers;

import eu.pelrilio.spawns.config.MobData;

import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Monster;
import org.bukkit.entity.WaterMob;
import org.w3c.dom.Element;

public class TimerHasSpawned extends HasSpawned implements TimerCondition {

    public TimerHasSpawned(Element element) {
        super(element);
    }

    @Override
    public boolean Passes(World world, Map<String, MobData> mobs) {

        return Matches(world, CountMobs(mobs));
    }

    /**
     * Iterates the map's values directly, so the map must not be null.
     */
    private int CountMobs(Map<String, MobData> mobs) {

        int count = 0;

        for (MobData md : mobs.values()) {

            if (MatchesMobType(md) && (!Advanced || (MatchesMobID(md) && MatchesPackID(md) && MatchesHubID(md) && MatchesTimerID(md)))) {
                count++;
            }
        }

        return count;
    }

    private boolean MatchesMobType(MobData md) {

        if (MobType == null) {
            return true;
        }

        // AMBIENT, ANIMAL, HOSTILE and WATER test the record's entity class against the matching
        // Bukkit interface; any other value must equal the entity type name, ignoring case.
        switch (MobType) {
            case "AMBIENT":
                return Ambient.class.isAssignableFrom(md.MobType.getEntityClass());
            case "ANIMAL":
                return Animals.class.isAssignableFrom(md.MobType.getEntityClass());
            case "HOSTILE":
                return Monster.class.isAssignableFrom(md.MobType.getEntityClass());
            case "WATER":
                return WaterMob.class.isAssignableFrom(md.MobType.getEntityClass());
            default:
                return md.MobType.toString().equalsIgnoreCase(MobType);
        }
    }

    @Override
    public String ConditionType() {
        return ConditionType;
    }

    @Override
    public String TestResult(World world, Map<String, MobData> mobs) {

        int i = CountMobs(mobs);
        return TestType(i, Matches(world, i));
    }
}
