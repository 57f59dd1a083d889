/*
 * A Centre whose search settings come from the HUB_ATTEMPTS, HUB_RANGE, HUB_Y_RANGE and
 * UNIQUE_PACK_BLOCKS keys, and which chooses a pack through a DynamicValue. The constructor calls
 * super first for the conditions and then assigns the fields Centre reads. A missing PACKS element
 * reports an error and leaves packs null, and getPack then returns null.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

public class Hub extends Centre
{
    public enum ConfigString
    {
        HUB_ATTEMPTS, HUB_RANGE, HUB_Y_RANGE, PACKS, UNIQUE_PACK_BLOCKS
    };

    private DynamicValue<Pack> packs;

    public Hub(Element element) throws XPathExpressionException
    {
        super(element);
        attempts = NumberValue.get(ConfigString.HUB_ATTEMPTS, element);
        range = NumberValue.get(ConfigString.HUB_RANGE, element);
        yRange = NumberValue.get(ConfigString.HUB_Y_RANGE, element);
        uniqueBlocks = BoolValue.get(ConfigString.UNIQUE_PACK_BLOCKS, element);

        List<Pack> temp = new ArrayList<Pack>();
        Element packEl = Config.element(ConfigString.PACKS, element);
        if (packEl == null) {
            Config.error(id + " has no packs!");
            return;
        }

        // Each child element becomes a Pack in document order, which is the order used when
        // first-match selection is set. That flag is read from the PACKS element itself.
        for (Element el : Config.children(packEl))
            temp.add(new Pack(el));
        packs = new DynamicValue<Pack>(packEl, temp);
    }

    public Pack getPack(PlayerBlock pb, Block centreBlock,
            MobCounter timerCounter, MobCounter hubCounter)
    {
        if (packs == null)
            return null;
        // No pack counter is passed, so pack conditions see only the timer and hub counters.
        return packs.getPassed(pb, centreBlock, timerCounter, hubCounter, null);
    }

    @Override
    public <E extends Enum> void debug(E configString)
    {
        // Prints conditions and attempts, then each pack's conditions, or "empty hub" when there
        // are no packs.
        super.debug(Testable.ConfigString.SELECT_IF);
        attempts.debug();
        if (packs != null)
            packs.debug();
        else
            Debug.add("empty hub");
        Debug.dec();
    }
}
