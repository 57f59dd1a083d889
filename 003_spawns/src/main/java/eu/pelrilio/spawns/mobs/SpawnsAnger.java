/*
 * Applies configured anger settings to a spawned entity. A PigZombie takes a numeric anger level
 * read for its world and then an angry flag. A Wolf takes only the angry flag, and any other
 * entity is left as it is.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.spawning.Mob;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Wolf;
import org.w3c.dom.Element;

public class SpawnsAnger {

        /**
         * Read only for PigZombie; wolves have no level set here.
         */
        NumberValue angerLevel;
        BoolValue angry;
        
        public SpawnsAnger(Element element) throws XPathExpressionException {
                angerLevel = NumberValue.get(Mob.ConfigString.ANGER_LEVEL, element);
                angry = BoolValue.get(Mob.ConfigString.ANGRY, element);
        }

        public void adjust(LivingEntity le) {
                if (le instanceof PigZombie) {
                        // A null value means unset, and that setter is skipped.
                        Integer i = angerLevel.intValue(le.getWorld());
                        if (i != null)
                                ((PigZombie) le).setAnger(i);

                        Boolean b = angry.value();
                        if (b != null)
                                ((PigZombie) le).setAngry(b);
                }

                else if (le instanceof Wolf) {
                        Boolean b = angry.value();
                        if (b != null)
                                ((Wolf) le).setAngry(b);
                }
        }
        
        public void debug() {
                angerLevel.debug();
                angry.debug();
        }
}
