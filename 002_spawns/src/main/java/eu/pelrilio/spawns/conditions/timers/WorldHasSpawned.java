/*
 * Counts living entities currently in the world that fit the mob-type filter, using the mob map
 * only to apply the ID filters, and checks the count against the configured ranges.
 */
package eu.pelrilio.spawns.conditions.timers;

import eu.pelrilio.spawns.config.MobData;

import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.WaterMob;
import org.w3c.dom.Element;

public class WorldHasSpawned extends HasSpawned implements TimerCondition {

    public WorldHasSpawned(Element element) {
        super(element);
    }

    @Override
    public boolean Passes(World world, Map<String, MobData> mobs) {

        return Matches(world, CountMobs(world, mobs));
    }

    /**
     * Uses instanceof on the live entity; the fallback compares its entity type name to the
     * filter, ignoring case.
     */
    private boolean MatchesMobType(Entity e) {

        if (MobType == null) {
            return true;
        }

        switch (MobType) {
            case "AMBIENT":
                return e instanceof Ambient;
            case "ANIMAL":
                return e instanceof Animals;
            case "HOSTILE":
                return e instanceof Monster;
            case "WATER":
                return e instanceof WaterMob;
            default:
                return e.getType().toString().equalsIgnoreCase(MobType);
        }
    }

    private int CountMobs(World world, Map<String, MobData> mobs) {

        int count = 0;

        for (Entity e : world.getEntities()) {

            // isAlive keeps only living entity types, so dropped items and other non-living
            // entities are never counted.
            if (e.getType().isAlive() && MatchesMobType(e)) {

                // With ID filters, an entity counts only if its UUID string has a record in the
                // map that passes every filter, so untracked entities are skipped; without
                // filters, or with no map, each type-matching entity counts.
                if (Advanced && mobs != null) {

                    MobData md = mobs.get(e.getUniqueId().toString());

                    if (md != null && (!Advanced || (MatchesMobID(md) && MatchesPackID(md) && MatchesHubID(md) && MatchesTimerID(md)))) {
                        count++;
                    }

                } else {

                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public String TestResult(World world, Map<String, MobData> mobs) {

        int i = CountMobs(world, mobs);
        return TestType(i, Matches(world, i));
    }

    @Override
    public String ConditionType() {
        return ConditionType;
    }
}
