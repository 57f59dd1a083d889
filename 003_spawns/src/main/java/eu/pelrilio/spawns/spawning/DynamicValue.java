/*
 * Holds a list of Testable choices and returns one for a spawn attempt. When no choice has use
 * conditions, getPassed picks with Config.random and tests nothing. Otherwise it keeps only the
 * choices whose shouldUse passes. With SELECT_FIRST_MATCHING set it returns the first of them in
 * list order, and if not it picks at random among them.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class DynamicValue<T extends Testable>
{
    public static enum ConfigString
    {
        SELECT_FIRST_MATCHING;
    }

    protected List<T> choices;
    private boolean selectFirstMatching;

    private boolean isRandom = true;

    public DynamicValue(Element parent, List<T> choices)
    {
        // A null or empty list leaves choices null, so getPassed returns null and debug prints
        // "Empty".
        if (choices == null || choices.size() == 0)
            return;
        this.choices = choices;

        String s = Config.attribute(ConfigString.SELECT_FIRST_MATCHING, parent);
        // A missing attribute, or text that BoolValue.parseString cannot read, means false.
        selectFirstMatching = s == null ? false : BoolValue.parseString(s, false);

        // A single choice with use conditions turns off random mode for the whole list.
        for (Testable t : choices) {
            if (t.useConditions != null)
                isRandom = false;
        }
    }

    /**
     * @param hubCounter
     *            for packs
     * @param packCounter
     *            for mobs
     */
    public T getPassed(PlayerBlock pb, Block block, MobCounter timerCounter,
            MobCounter hubCounter, MobCounter packCounter)
    {
        return getPassed(block.getWorld(), block, pb.player, timerCounter,
                hubCounter, packCounter);
    }

    /**
     * Without counters, all three are passed on as null.
     */
    public T getPassed(PlayerBlock pb)
    {
        return getPassed(pb.block.getWorld(), pb.block, pb.player, null, null,
                null);
    }

    /**
     * Example: with choices A, B and C, where only A and C pass, the method returns A when
     * selectFirstMatching is set, and otherwise returns A or C through Config.random.
     */
    public T getPassed(World world, Block block, Player player,
            MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter)
    {
        if (choices == null)
            return null;
        if (isRandom)
            return Config.random(choices);

        List<T> temp = null;
        for (T t : choices) {

            if (t.shouldUse(world, block, player, timerCounter,
                    hubCounter, packCounter)) {
                if (selectFirstMatching)
                    return t;
                // The list is created only on the first match, so a null temp after the loop means
                // no choice passed.
                if (temp == null)
                    temp = new ArrayList<T>();
                temp.add(t);
            }
        }

        if (temp == null)
            return null;
        return temp.size() == 1 ? temp.get(0) : Config.random(temp);
    }

    public void debug()
    {
        if (choices == null) {
            Debug.add("Empty");
            return;
        }

        for (Testable t : choices)
            t.debug(Testable.ConfigString.SELECT_IF);
    }
}
