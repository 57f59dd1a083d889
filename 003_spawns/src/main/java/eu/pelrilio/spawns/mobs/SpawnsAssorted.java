/*
 * Applies twelve assorted per-type settings, read once from the XML element, to a spawned entity.
 * Each setting is used only when its value is not empty and the entity is of a type that supports
 * it, so one configuration can serve mixed mob types. String settings are turned into the matching
 * enum by enumChoice, and number settings are read for the entity's world.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.StringValue;
import eu.pelrilio.spawns.spawning.Mob;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Horse;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Colorable;
import org.w3c.dom.Element;

public class SpawnsAssorted {

        private BoolValue playerCreated;
        private BoolValue poweredCreeper;
        private BoolValue saddled;
        private BoolValue sheared;
        private BoolValue sitting;
        private BoolValue tamed;
        private BoolValue zombieVillager;
        
        private NumberValue slimeSize;
        
        private StringValue colour;
        private StringValue ocelotType;
        private StringValue skeletonType;
        private StringValue villagerType;
        
        
        /**
         * Reads all twelve settings up front; adjust later only reads these fields.
         */
        public SpawnsAssorted(Element element) throws XPathExpressionException {
                colour = StringValue.get(Mob.ConfigString.COLOR, element);
                ocelotType = StringValue.get(Mob.ConfigString.OCELOT_TYPE, element);
                playerCreated = BoolValue.get(Mob.ConfigString.PLAYER_CREATED, element);
                poweredCreeper = BoolValue.get(Mob.ConfigString.POWERED, element);
                saddled = BoolValue.get(Mob.ConfigString.SADDLED, element);
                sheared = BoolValue.get(Mob.ConfigString.SHEARED, element);
                sitting = BoolValue.get(Mob.ConfigString.SITTING, element);
                skeletonType = StringValue.get(Mob.ConfigString.SKELETON_TYPE, element);
                slimeSize = NumberValue.get(Mob.ConfigString.SIZE, element);
                tamed = BoolValue.get(Mob.ConfigString.TAMED, element);
                villagerType = StringValue.get(Mob.ConfigString.VILLAGER_TYPE, element);
                zombieVillager = BoolValue.get(Mob.ConfigString.ZOMBIE_IS_VILLAGER, element);
        }
        
        /**
         * Settings are independent of one another, so their order only matters for an entity
         * matching several checks.
         */
        public void adjust(LivingEntity le) throws NoSuchFieldException {
                // The world is read once for the slime size lookup.
                World w = le.getWorld();
                // The same colour string is parsed against a different enum per type: DyeColor for
                // Colorable entities and wolf collars, Horse.Color for horses.
                if (!colour.empty) {
                        if (le instanceof Colorable)
                                ((Colorable) le).setColor(colour.enumChoice(DyeColor.class));
                        // This check is separate from the Colorable one, so an entity matching
                        // both gets both colours applied.
                        if (le instanceof Horse)
                                ((Horse) le).setColor(colour.enumChoice(Horse.Color.class));
                        else if (le instanceof Wolf)
                                ((Wolf) le).setCollarColor(colour.enumChoice(DyeColor.class));
                }

                // Cat type is parsed from the string against Ocelot.Type.
                if (le instanceof Ocelot && !ocelotType.empty)
                        ((Ocelot) le).setCatType(ocelotType.enumChoice(Ocelot.Type.class));
                
                // Both empty and a null value skip the setter, leaving the spawned state.
                if (le instanceof IronGolem && !playerCreated.empty) {
                        Boolean b = playerCreated.value();
                        if (b != null)
                                ((IronGolem) le).setPlayerCreated(b);
                }

                if (le instanceof Creeper && !poweredCreeper.empty) {
                        Boolean b = poweredCreeper.value();
                        if (b != null)
                                ((Creeper) le).setPowered(b);
                }

                // A horse's saddle lives in its inventory, so true puts a saddle item there and
                // false puts an AIR stack, clearing the slot; a pig takes the flag directly.
                if (!saddled.empty) {
                        Boolean b = saddled.value();
                        if (b != null) {
                                if (le instanceof Horse)
                                        ((Horse) le).getInventory().setSaddle(new ItemStack(b ? Material.SADDLE : Material.AIR));
                                else if (le instanceof Pig)
                                        ((Pig) le).setSaddle(b);
                        }
                }

                if (le instanceof Sheep && !sheared.empty) {
                        Boolean b = sheared.value();
                        if (b != null)
                                ((Sheep) le).setSheared(b);
                }

                // Only ocelots and wolves take the sitting flag; other entities ignore it.
                if (!sitting.empty) {
                        if (le instanceof Ocelot) {
                                Boolean b = sitting.value();
                                if (b != null)
                                        ((Ocelot) le).setSitting(b);
                        }
                        else if (le instanceof Wolf) {
                                Boolean b = sitting.value();
                                if (b != null)
                                        ((Wolf) le).setSitting(b);
                        }
                }

                // Skeleton type is parsed against Skeleton.SkeletonType.
                if (le instanceof Skeleton && !skeletonType.empty)
                        ((Skeleton) le).setSkeletonType(skeletonType.enumChoice(Skeleton.SkeletonType.class));
                
                // Size is read for the entity's world, so it can differ between worlds.
                if (le instanceof Slime && !slimeSize.empty) {
                        Integer i = slimeSize.intValue(w);
                        if (i != null)
                                ((Slime) le).setSize(i);
                }

                // Applies to any Tameable entity, not only ocelots and wolves.
                if (le instanceof Tameable && !tamed.empty) {
                        Boolean b = tamed.value();
                        if (b != null)
                                ((Tameable) le).setTamed(b);
                }

                // The villager type string is parsed against Villager.Profession.
                if (le instanceof Villager && !villagerType.empty)
                        ((Villager) le).setProfession(villagerType.enumChoice(Villager.Profession.class));
                
                // Only true is applied; false leaves the zombie as it spawned.
                if (le instanceof Zombie && !zombieVillager.empty) {
                        Boolean b = zombieVillager.value();
                        if (b != null)
                                if (b)
                                        ((Zombie) le).setVillager(true);
                }
        }
        
        /**
         * Prints each setting through its own debug method, in constructor order.
         */
        public void debug() {
                colour.debug();
                ocelotType.debug();
                playerCreated.debug();
                poweredCreeper.debug();
                saddled.debug();
                sheared.debug();
                sitting.debug();
                skeletonType.debug();
                slimeSize.debug();
                tamed.debug();
                villagerType.debug();
                zombieVillager.debug();
        }
}
