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
 * Picked for a hub's block; a mob is picked for each block it picks around it. Its mobs name
 * mobs.xml entries.
 */
public class Pack extends Centre {

	public enum ConfigString {
		INCLUDE_BASE_MOB, MOBS, PACK_ATTEMPTS, PACK_RANGE, PACK_Y_RANGE, UNIQUE_MOB_BLOCKS
	}

	final DynamicValue<SpawningMob> Mobs;

	public Pack(final Element element) throws XPathExpressionException {
		super(element);
		Attempts = NumberValue.get(ConfigString.PACK_ATTEMPTS,element);
		Range = NumberValue.get(ConfigString.PACK_RANGE,element);
		YRange = NumberValue.get(ConfigString.PACK_Y_RANGE,element);
		UniqueBlocks = BoolValue.get(ConfigString.UNIQUE_MOB_BLOCKS,element);

		final Element el = XmlHelper.Single(ConfigString.MOBS,element);
		final List<SpawningMob> mobs = new ArrayList<SpawningMob>();
		if(el!=null) for(final Element m : XmlHelper.Children(el)) {
			// An entry also brings in its variants, the mobs.xml entries named "<entry>.<variant>"
			// such as ZOMBIE.FAST; include-base-mob false leaves the entry's own mob out.
			final String id = m.getLocalName().toUpperCase();
			final boolean base = BoolValue.get(ConfigString.INCLUDE_BASE_MOB,m).defaultValue(true);
			for(final SpawningMob sm : SpawningMob.MOBS.values())
				if((base && sm.ID.equals(id)) || sm.ID.startsWith(id + ".")) mobs.add(sm);
		}
		Mobs = new DynamicValue<SpawningMob>(el,mobs);
	}

	@Override
	public <E extends Enum> void Debug(final E configString) {
		super.Debug(configString);
		Mobs.Debug();
		DebugHelper.dec();
	}

}
