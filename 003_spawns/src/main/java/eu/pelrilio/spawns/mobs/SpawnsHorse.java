/*
 * Applies configured horse settings to a spawned entity: chest, domestication and its maximum,
 * jump strength, style, variant and armour, all read once from the XML element. adjust does
 * nothing unless the entity is a Horse. Each setting left unset keeps the horse's spawned value.
 * Style and variant strings become Horse enums through enumChoice, and armour goes into the
 * horse's inventory.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.StringValue;
import eu.pelrilio.spawns.items.Equipment;
import eu.pelrilio.spawns.spawning.Mob;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.w3c.dom.Element;

public class SpawnsHorse {

        private BoolValue carryingChest;
        private NumberValue domestication;
        private NumberValue maxDomestication;
        private NumberValue jumpStrength;
        
        private Equipment horseArmour;
        
        private StringValue style;
        private StringValue variant;
        
        /**
         * Armour comes from the shared Equipment config, not a Mob key like the other settings.
         */
        public SpawnsHorse(Element element) throws XPathExpressionException {
                carryingChest = BoolValue.get(Mob.ConfigString.CARRYING_CHEST, element);
                domestication = NumberValue.get(Mob.ConfigString.DOMESTICATION, element);
                maxDomestication = NumberValue.get(Mob.ConfigString.MAX_DOMESTICATION, element);
                jumpStrength = NumberValue.get(Mob.ConfigString.JUMP_STRENGTH, element);
                horseArmour = Equipment.get(Equipment.ConfigString.HORSE_ARMOR, element);
                style = StringValue.get(Mob.ConfigString.STYLE, element);
                variant = StringValue.get(Mob.ConfigString.VARIANT, element);
        }
        
        public void adjust(LivingEntity le) throws NoSuchFieldException {
                // Non-horse entities return at once, so this can be called on every spawned mob.
                if (!(le instanceof Horse))
                        return;

                Horse horse = (Horse) le;
                // A null flag means unset and leaves the chest state alone.
                Boolean b = carryingChest.value();
                if (b != null)
                        horse.setCarryingChest(b);

                // Numeric values are read for the horse's world, so results can differ between
                // worlds. The maximum comes first, so a domestication above the default maximum
                // is kept.
                Integer i = maxDomestication.intValue(le.getWorld());
                if (i != null)
                        horse.setMaxDomestication(i);
                
                i = domestication.intValue(le.getWorld());
                if (i != null)
                        horse.setDomestication(i);
                
                // Jump strength is read as a double, unlike the integer domestication values, and
                // also per world.
                Double d = jumpStrength.getValue(le.getWorld());
                if (d != null)
                        horse.setJumpStrength(d);

                // An empty string skips the setter; otherwise the text is parsed against
                // Horse.Style.
                if (!style.empty)
                        horse.setStyle(style.enumChoice(Horse.Style.class));
                   
                // Parsed against Horse.Variant the same way.
                if (!variant.empty)
                        horse.setVariant(variant.enumChoice(Horse.Variant.class));

                // A null item leaves the armour slot as it spawned.
                ItemStack is = horseArmour.getValue();
                if (is != null)
                        horse.getInventory().setArmor(is);
        }

        /**
         * Prints each setting through its own debug method.
         */
        public void debug() {
                carryingChest.debug();
                domestication.debug();
                maxDomestication.debug();
                jumpStrength.debug();
                horseArmour.debug();
                style.debug();
                variant.debug();
        }        
}
