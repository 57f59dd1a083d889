/*
 * Keeps running counts of living entities in a concurrent map, keyed by entity type name, by the
 * totals ALL, AMBIENT, ANIMAL, HOSTILE and WATER, and by upper-cased custom ids. Adding a mob
 * raises its type, ALL and at most one category. Removing one lowers ALL, the type and the id but
 * not the category. Counts can be seeded from a whole world with addAllMobs or merged from another
 * counter with importMobs, and count reads one key.
 */
package eu.pelrilio.spawns.mobs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.World;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.WaterMob;

public class MobCounter {
        
        /**
         * Names of the aggregate keys stored in the map next to entity type names.
         */
        public static enum ConfigString {
                ALL,
                AMBIENT,
                ANIMAL,
                HOSTILE,
                WATER;
        }
        
        /**
         * Maps a type name, aggregate name or custom id to its current count; a key is absent
         * until first added.
         */
        public ConcurrentMap<String, Integer> mobs = new ConcurrentHashMap<String, Integer>();
        
        
        
        /**
         * Counts each living entity by type only, since no custom ids are known here; counts add
         * to existing ones, so two calls on one world double them.
         */
        public void addAllMobs(World world) {
                for (LivingEntity le : world.getLivingEntities())
                        addMob(le.getType());
        }
        
        /**
         * The id is counted before the type path; e.g. "zombie" becomes "ZOMBIE", an EntityType
         * constant, so only the type is counted, while "boss" also adds 1 under "BOSS".
         */
        public void addMob(EntityType et, String id) {
                id = customId(id);
                if (id != null)
                        addMob(id);
                addMob(et);
        }

        /**
         * The upper-cased id, or null when there is none or it names an entity type.
         */
        private static String customId(String id) {
                if (id != null) {
                        id = id.toUpperCase();
                        try {
                                // valueOf throws for a name that is no constant, and that
                                // exception is what marks the id as custom.
                                EntityType.valueOf(id);
                        }
                        catch (Exception unimportant) {
                                return id;
                        }
                }
                return null;
        }
        
        public void addMob(EntityType et) {
                addMob(et.toString());
                addMob(ConfigString.ALL.toString());
                
                // The checks are chained with else, so a type joins at most one category; a type
                // matching none adds only to its own name and ALL.
                if (Ambient.class.isAssignableFrom(et.getEntityClass()))
                        addMob(ConfigString.AMBIENT.toString());
                
                else if (Animals.class.isAssignableFrom(et.getEntityClass()))
                        addMob(ConfigString.ANIMAL.toString());
                
                else if (Monster.class.isAssignableFrom(et.getEntityClass()))
                        addMob(ConfigString.HOSTILE.toString());
                
                else if (WaterMob.class.isAssignableFrom(et.getEntityClass()))
                        addMob(ConfigString.WATER.toString());
        }
        
        /**
         * An absent key starts at 1, otherwise 1 is added.
         */
        private void addMob(String s) {
                Integer i = mobs.get(s);
                if (i != null)
                        ++i;
                else
                        i = 1;
                mobs.put(s, i);
        }
        
        public void removeMob(EntityType et) {
                decMob(ConfigString.ALL.toString());
                decMob(et.toString());
        }
        
        /**
         * Category totals are not decremented here, only ALL, the type and the id as addMob
         * counted it.
         */
        public void removeMob(EntityType et, String id) {
                decMob(ConfigString.ALL.toString());
                decMob(et.toString());
                id = customId(id);
                if (id != null)
                        decMob(id);
        }
        
        /**
         * A key that was never counted stays absent instead of being created.
         */
        private void decMob(String mob) {
                Integer i = mobs.get(mob);
                if (i == null)
                        return;
                mobs.put(mob, --i);
        }
        
        /**
         * A null type reads the ALL total, and a key never seen gives 0, e.g. count("WATER") on a
         * new counter.
         */
        public int count(String type) {
                if (type == null)
                        type = ConfigString.ALL.toString();
                return mobs.containsKey(type) ? mobs.get(type) : 0;
        }
        
        private void addMob(String s, Integer orig) {
                Integer i = mobs.get(s);
                if (i != null)
                        i += orig;
                else
                        i = orig;
                mobs.put(s, i);
        }
        
        /**
         * Sums every key of the other counter into this one, category and id totals included; the
         * other counter is only read.
         */
        public void importMobs(MobCounter mobCounter) {
                for (Map.Entry<String, Integer> m : mobCounter.mobs.entrySet())
                        addMob(m.getKey(), m.getValue());
        }
}
