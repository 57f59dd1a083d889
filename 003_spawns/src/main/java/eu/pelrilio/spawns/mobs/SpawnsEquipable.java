/*
 * Equips a spawned entity from five configured slots, weapon, helmet, chestplate, leggings and
 * boots, each read from the XML element as an Equipment entry. adjust walks the slots in that
 * order. Each slot with an item replaces the item in the entity's equipment and then sets that
 * slot's drop chance when one is configured. A slot with no item leaves both the item and its drop
 * chance as they were.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.items.Equipment;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.w3c.dom.Element;

public class SpawnsEquipable {

        private Equipment mobWeapon;
        private Equipment mobHelmet;
        private Equipment mobChestplate;
        private Equipment mobLeggings;
        private Equipment mobBoots;
        
        public SpawnsEquipable(Element element) throws XPathExpressionException {
                mobWeapon = Equipment.get(Equipment.ConfigString.WEAPON, element);
                mobHelmet = Equipment.get(Equipment.ConfigString.HELMET, element);
                mobChestplate = Equipment.get(Equipment.ConfigString.CHESTPLATE, element);
                mobLeggings = Equipment.get(Equipment.ConfigString.LEGGINGS, element);
                mobBoots = Equipment.get(Equipment.ConfigString.BOOTS, element);
        }
        
        /**
         * Slots are set one after another and do not depend on each other.
         */
        public void adjust(LivingEntity le) {
                adjustWeapon(le);
                adjustHelmet(le);
                adjustChestplate(le);
                adjustLeggings(le);
                adjustBoots(le);
        }
        
        /**
         * Each slot method follows one pattern: a null item returns early, so a drop chance is set
         * only together with an item.
         */
        private void adjustWeapon(LivingEntity le) {
                ItemStack is = mobWeapon.getValue();
                if (is == null)
                        return;
                le.getEquipment().setItemInHand(is);
                // The drop chance is read for the entity's world and narrowed to float, the type
                // the equipment setters take.
                Double d = mobWeapon.getDropChance(le.getWorld());
                if (d != null)
                        le.getEquipment().setItemInHandDropChance(d.floatValue());
        }

        /**
         * Same steps as the weapon, for the helmet slot.
         */
        private void adjustHelmet(LivingEntity le) {
                ItemStack is = mobHelmet.getValue();
                if (is == null)
                        return;
                le.getEquipment().setHelmet(is);
                Double d = mobHelmet.getDropChance(le.getWorld());
                if (d != null)
                        le.getEquipment().setHelmetDropChance(d.floatValue());
        }

        /**
         * Same steps as the weapon, for the chestplate slot.
         */
        private void adjustChestplate(LivingEntity le) {
                ItemStack is = mobChestplate.getValue();
                if (is == null)
                        return;
                le.getEquipment().setChestplate(is);
                Double d = mobChestplate.getDropChance(le.getWorld());
                if (d != null)
                        le.getEquipment().setChestplateDropChance(d.floatValue());
        }
    
        /**
         * Same steps as the weapon, for the leggings slot.
         */
        private void adjustLeggings(LivingEntity le) {
                ItemStack is = mobLeggings.getValue();
                if (is == null)
                        return;
                le.getEquipment().setLeggings(is);
                Double d = mobLeggings.getDropChance(le.getWorld());
                if (d != null)
                        le.getEquipment().setLeggingsDropChance(d.floatValue());
        }
    
        /**
         * Same steps as the weapon, for the boots slot.
         */
        private void adjustBoots(LivingEntity le) {
                ItemStack is = mobBoots.getValue();
                if (is == null)
                        return;
                le.getEquipment().setBoots(is);
                Double d = mobBoots.getDropChance(le.getWorld());
                if (d != null)
                        le.getEquipment().setBootsDropChance(d.floatValue());
        }
        
        /**
         * Prints each slot's configuration through its debug method, in slot order.
         */
        public void Debug() {
                mobWeapon.debug();
                mobHelmet.debug();
                mobChestplate.debug();
                mobLeggings.debug();
                mobBoots.debug();
        }
}
