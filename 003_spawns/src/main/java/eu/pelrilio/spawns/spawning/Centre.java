/*
 * Picks candidate blocks around a centre block by random offsets, and decides through NEXT_IF
 * condition groups whether a centre should be passed over. The attempts, range, yRange and
 * uniqueBlocks fields are read by possibleBlocks and offset but not assigned here. Hub assigns
 * them after calling this constructor, and a subclass that leaves any of them null fails when
 * those methods run.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.conditions.ConditionGroup;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

public class Centre extends Testable
{
    public enum ConfigString
    {
        NEXT_IF
    };

    protected NumberValue attempts;
    protected NumberValue range;
    protected NumberValue yRange;
    protected BoolValue uniqueBlocks;
    public Deque<ConditionGroup> skipConditions;

    public Centre(Element element) throws XPathExpressionException
    {
        super(element);
        // SELECT_IF fills useConditions and NEXT_IF fills skipConditions. A null skipConditions is
        // treated as having no groups.
        useConditions = fill(Testable.ConfigString.SELECT_IF, element);
        skipConditions = fill(ConfigString.NEXT_IF, element);
    }

    /** returns a deque of blocks to try spawning at - may contain duplicates unless uniqueBlocks is set */
    public Deque<Block> possibleBlocks(Block block)
    {
        boolean b = uniqueBlocks.defaultValue(false);
        Deque<Block> out = new ArrayDeque<Block>();
        // attempts is drawn once per call. With uniqueBlocks, a repeated block is dropped, not
        // retried, so the result can hold fewer blocks than attempts.
        for (int i = 0, n = attempts.intValue(block.getWorld()); i < n; i++) {
            Block bl = offset(block);
            if (b && out.contains(bl))
                continue;
            out.add(bl);
        }
        return out;
    }

    /** offsets block by a random amount */
    protected Block offset(Block block)
    {
        // x is drawn from range, z from Config.randomInt with range's maximum, and y from yRange,
        // or from range when yRange is empty. Each nonzero part then flips sign whenever
        // Config.random() returns true.
        int x = range.intValue(block.getWorld());
        int z = Config.randomInt(range.max.intValue());
        int y = yRange.empty ? range.intValue(block.getWorld())
                : yRange.intValue(block.getWorld());

        if (x != 0 && Config.random())
            x *= -1;

        if (z != 0 && Config.random())
            z *= -1;

        if (y != 0 && Config.random())
            y *= -1;

        // An offset into the three layers at the top or bottom of the world stops at their edge.
        if (y > 0
                && block.getY() + y >= block.getWorld().getMaxHeight() - 3)
            y = block.getWorld().getMaxHeight() - 3 - block.getY();
        else if (y < 0 && block.getY() + y <= 3)
            y = 3 - block.getY();

        // Chooses at random which horizontal axis gets x's value and which gets z's.
        if (Config.random())
            return block.getRelative(x, y, z);
        else
            return block.getRelative(z, y, x);
    }

    /**
     * Returns true as soon as any one group passes all of its conditions. A null skipConditions
     * never skips.
     */
    public boolean shouldSkip(PlayerBlock pb, MobCounter timerCounter,
            MobCounter hubCounter, MobCounter packCounter)
    {
        if (skipConditions == null)
            return false;

        for (ConditionGroup cg : skipConditions)
            if (cg.passesAllConditions(pb.block.getWorld(), pb.block,
                    pb.player, timerCounter, hubCounter, packCounter))
                return true;
        return false;
    }

    /**
     * Ignores its argument. It prints SELECT_IF, then each NEXT_IF group with "OR" between them,
     * then range and yRange.
     */
    @Override
    public <E extends Enum> void debug(E configstring)
    {
        super.debug(Testable.ConfigString.SELECT_IF);
        if (skipConditions != null) {
            int i = 0;
            for (ConditionGroup cg : skipConditions) {
                Debug.add(i == 0 ? ConfigString.NEXT_IF : "OR");
                Debug.inc();
                cg.debug();
                Debug.dec();
                i++;
            }
            Debug.add("-----");
        }
        range.debug();
        yRange.debug();
    }
}
