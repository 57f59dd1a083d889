/*
 * Reads a hub's attempts, range, y-range and unique-pack-blocks settings into the Centre fields,
 * and builds a Pack from each child of its packs element. Timer calls PossibleBlocks around a
 * player's block, then picks a pack for each block through Packs.getPassed.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.conditions.DynamicValue;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

/**
 * Picked for a player's block; the blocks it picks around it are the centres of its packs.
 */
public class Hub extends Centre {

	public enum ConfigString {
		HUB_ATTEMPTS, HUB_RANGE, HUB_Y_RANGE, PACKS, UNIQUE_PACK_BLOCKS
	}

	/**
	 * Package-private so that Timer can pick from it; with no packs element the list is empty.
	 */
	final DynamicValue<Pack> Packs;

	public Hub(final Element element) throws XPathExpressionException {
		super(element);
		Attempts = NumberValue.get(ConfigString.HUB_ATTEMPTS,element);
		Range = NumberValue.get(ConfigString.HUB_RANGE,element);
		YRange = NumberValue.get(ConfigString.HUB_Y_RANGE,element);
		UniqueBlocks = BoolValue.get(ConfigString.UNIQUE_PACK_BLOCKS,element);

		final Element el = XmlHelper.Single(ConfigString.PACKS,element);
		final List<Pack> packs = new ArrayList<Pack>();
		// Each child becomes a Pack whatever its element name, in document order.
		if(el!=null) for(final Element p : XmlHelper.Children(el)) packs.add(new Pack(p));
		Packs = new DynamicValue<Pack>(el,packs);
	}

	@Override
	public <E extends Enum> void Debug(final E configString) {
		super.Debug(configString);
		Packs.Debug();
		DebugHelper.dec();
	}

}
