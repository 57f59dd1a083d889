/*
 * Defines a pack: a spawn centre with its own attempts, horizontal and vertical range and
 * unique-block flag, plus a list of candidate mobs. Each child of the MOBS element names an entry
 * in Mob.MOBS, so Mob.createMobList must have filled that registry before a Pack is built. A child
 * with alternatives becomes a MobGroup of the base and its dotted variants; otherwise the
 * registered Mob is used directly. getMob asks the DynamicValue for a passing candidate and
 * resolves a group one level further.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

public class Pack extends Centre {

    /**
     * Holds Mob or MobGroup instances; null when the element has no MOBS child.
     */
    public DynamicValue<Testable> mobs;

    public enum ConfigString {

        ALL,
        INCLUDE_BASE_MOB,
        MOB_ALTS,
        MOBS,
        PACK_ATTEMPTS,
        PACK_RANGE,
        PACK_Y_RANGE,
        UNIQUE_MOB_BLOCKS;
    }

    public Pack(Element element) throws XPathExpressionException {
        super(element);

        attempts = NumberValue.get(ConfigString.PACK_ATTEMPTS, element);
        range = NumberValue.get(ConfigString.PACK_RANGE, element);
        yRange = NumberValue.get(ConfigString.PACK_Y_RANGE, element);
        uniqueBlocks = BoolValue.get(ConfigString.UNIQUE_MOB_BLOCKS, element);

        createMobList(element);
    }

    private void createMobList(Element element) throws XPathExpressionException {
        List<Testable> tempMobs = new ArrayList<Testable>();
        Element mobEl = Config.element(ConfigString.MOBS, element);
        // Without a MOBS element, mobs stays null, getMob returns null and debug() prints "Empty".
        if (mobEl == null) {
            Config.error(id + " has no mobs!");
            return;
        }
        // Child names missing from Mob.MOBS are skipped without an error.
        for (Element el : Config.children(mobEl)) {
            String name = el.getLocalName().toUpperCase();
            Mob orig = Mob.MOBS.get(name);
            if (orig == null) {
                continue;
            }

            String alts = Config.attribute(ConfigString.MOB_ALTS, el);
            BoolValue rb = BoolValue.get(ConfigString.INCLUDE_BASE_MOB, el);
            // INCLUDE_BASE_MOB defaults to true, so a group holds the base mob beside its
            // alternatives unless set otherwise.
            boolean includeOrig = rb.defaultValue(true);

            if (alts != null) {
                List<Mob> temp = new ArrayList<Mob>();

                // With "ALL", every registered key starting with the name and a dot joins, for
                // example ZOMBIE.FAST and ZOMBIE.TANK, in the TreeMap's alphabetical order.
                if (alts.trim().equalsIgnoreCase(ConfigString.ALL.toString())) {
                    for (Map.Entry<String, Mob> m : Mob.MOBS.entrySet()) {
                        if (m.getKey().startsWith(name + ".")) {
                            temp.add(m.getValue());
                        }
                    }
                } else {
                    // Alternatives are joined by "+": "fast + tank" on ZOMBIE looks up ZOMBIE.FAST
                    // and ZOMBIE.TANK, and names not registered are dropped.
                    String[] tempAlts = alts.split("\\+");
                    for (String s : tempAlts) {
                        s = s.trim().toUpperCase();
                        Mob m = Mob.MOBS.get(name + "." + s);
                        if (m != null) {
                            temp.add(m);
                        }
                    }
                }

                // If no alternative resolves, the entry is dropped entirely, base mob included.
                if (temp.size() != 0) {
                    tempMobs.add(new MobGroup(name, mobEl, orig, temp, includeOrig));
                }
            } else {
                tempMobs.add(orig);
            }
        }
        mobs = new DynamicValue<Testable>(mobEl, tempMobs);
    }

    public Mob getMob(PlayerBlock pb, Block spawnBlock, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter) {
        // Null when there are no mobs or no candidate passes. A MobGroup is resolved one level
        // further to a single Mob.
        if (mobs == null) {
            return null;
        }
        Testable t = mobs.getPassed(pb, spawnBlock, timerCounter, hubCounter, packCounter);
        if (t == null) {
            return null;
        }
        if (t instanceof Mob) {
            return (Mob) t;
        }
        // Any Testable that is not a Mob here is a MobGroup, the only other type createMobList
        // adds.
        return ((MobGroup) t).getMob(pb, spawnBlock, timerCounter, hubCounter, packCounter);
    }

    @Override
    public <E extends Enum> void debug(E configString) {
        super.debug(Testable.ConfigString.SELECT_IF);

        if (mobs == null) {
            Debug.add("Empty");
            Debug.dec();
            return;
        }

        attempts.debug();
        mobs.debug();
        Debug.dec();
    }
}
