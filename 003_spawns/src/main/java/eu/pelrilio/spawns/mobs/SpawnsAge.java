/*
 * Applies configured age settings to a spawned entity: a baby flag, an age and a locked age, each
 * read from the XML element through the Mob config keys. Zombies that are not Ageable only take
 * the baby flag. Ageable entities take the flag first, then the numbers, so a configured age set
 * later replaces the age that setBaby or setAdult chose.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.spawning.Mob;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.Ageable;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.w3c.dom.Element;

public class SpawnsAge {
        
        private NumberValue age;
        private NumberValue lockedAge;
        private BoolValue baby;
        
        /**
         * Each setting is read once here and reused for every entity adjusted.
         */
        public SpawnsAge(Element element) throws XPathExpressionException {
                age = NumberValue.get(Mob.ConfigString.AGE, element);
                lockedAge = NumberValue.get(Mob.ConfigString.LOCKED_AGE, element);
                baby = BoolValue.get(Mob.ConfigString.BABY, element);
        }

        public void adjust(LivingEntity le) {
                // A non-Ageable entity other than a zombie is left unchanged.
                if (!(le instanceof Ageable)) {
                        if (le instanceof Zombie) {
                                Boolean b = baby.value();
                                if (b != null)
                                        ((Zombie) le).setBaby(b);
                        }
                        return;
                }

                Ageable ageable = (Ageable) le;

                // A null flag means unset, so the entity keeps the age it spawned with.
                Boolean b = baby.value();
                if (b != null) {
                        if (b)
                                ageable.setBaby();
                        else
                                ageable.setAdult();
                }
               
                // Ages are read for the entity's world, so one config can give different values
                // per world.
                Integer i = age.intValue(le.getWorld());
                if (i != null)
                        ageable.setAge(i);
                // Applied after the plain age, so when both are set the locked age wins and the
                // age stops changing.
                i = lockedAge.intValue(le.getWorld());
                if (i != null) {
                        ageable.setAge(i);
                        ageable.setAgeLock(true);
                }
        }
                
        public void debug() {
                age.debug();
                lockedAge.debug();
                baby.debug();                
        }
}
