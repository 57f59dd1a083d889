/*
 * Base for anything chosen by conditions: an id taken from the upper-cased element name, SELECT_IF
 * condition groups, and an empty flag with an optional empty chance. canUse applies the empty
 * rules, and shouldUse passes when any one condition group passes, or when there are none.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.conditions.ConditionGroup;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class Testable {

    /**
     * Groups are alternatives; null or empty means no restriction.
     */
    public Deque<ConditionGroup> useConditions;
    public String id;

    public static enum ConfigString {

        SELECT_IF;
    }
    protected boolean empty = false;
    /**
     * Stored as a fraction: an attribute of 25 becomes 0.25.
     */
    protected Double emptyChance;

    public Testable(String id) {
        this.id = id;
    }

    public Testable(String id, Testable old) {
        this.id = id;

        // The copy shares the same condition deque, not a new one.
        useConditions = old.useConditions;
        empty = old.empty;
        emptyChance = old.emptyChance;
    }

    public Testable(Element element) throws XPathExpressionException {

        // A null element marks the object empty and leaves id null.
        if (element == null) {
            empty = true;
        } else {
            String s = Config.attribute(Debuggable.ConfigString.EMPTY_CHANCE, element);
            if (s != null) {
                emptyChance = Double.parseDouble(s) / 100;
            }
            id = element.getLocalName().toUpperCase();
        }
    }

    /**
     * Returns null rather than an empty deque, which shouldUse reads as no conditions.
     */
    protected <E extends Enum> Deque<ConditionGroup> fill(E configString, Element element) throws XPathExpressionException {
        Deque<Element> list = Config.elements(configString, element);
        if (list != null && !list.isEmpty()) {
            Deque<ConditionGroup> out = new ArrayDeque<ConditionGroup>();
            for (Element el : list) {
                out.add(new ConditionGroup(el));
            }
            return out;
        }
        return null;
    }

    protected boolean canUse() {
        // With emptyChance 0.25, it passes only when Config.randomDouble() exceeds 0.25; an empty
        // object never passes.
        return (!empty && (emptyChance == null || Config.randomDouble() > emptyChance));
    }

    protected boolean shouldUse(World world) {
        // Block, player and all three counters are passed as null.
        return shouldUse(world, null, null, null, null, null);
    }

    public boolean shouldUse(World world, Block block, Player player, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter) {
        if (useConditions != null && !useConditions.isEmpty()) {
            // Groups are tried in order and the first one that passes ends the search.
            for (ConditionGroup cg : useConditions) {
                if (cg.passesAllConditions(world, block, player, timerCounter, hubCounter, packCounter)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    protected <E extends Enum> void debug(E configString) {
        Debug.add(id + (emptyChance == null ? "" : " (" + Debuggable.ConfigString.EMPTY_CHANCE
                + ": " + emptyChance * 100 + "%)"));
        Debug.inc();
        if (useConditions != null) {
            int i = 0;
            for (ConditionGroup cg : useConditions) {
                // The first group is labelled with the given name and each later one with "OR",
                // matching the any-group rule.
                Debug.add(i == 0 ? configString : "OR");
                Debug.inc();
                cg.debug();
                Debug.dec();
                i++;
            }
            Debug.add("-----");
        }
    }
}
