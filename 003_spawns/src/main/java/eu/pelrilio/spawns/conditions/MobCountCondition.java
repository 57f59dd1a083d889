/*
 * Checks how many mobs one of the counters handed to passes has recorded, using the range parsed
 * by ValueRangeCondition. The condition type chooses the hub, pack or timer counter, and the
 * mob-type attribute, upper-cased, chooses the entry to count, with MobCounter's ALL entry used
 * when the attribute is absent.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.mobs.MobCounter;
import eu.pelrilio.spawns.spawning.Mob;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class MobCountCondition extends ValueRangeCondition{
	private String mob;
	private Boolean perPlayer;

	public MobCountCondition(Element element, ConditionType conditionType, String input) throws XPathExpressionException{
		super(element, conditionType, input);
		mob = Config.attribute(Mob.ConfigString.MOB_TYPE, element);
		String s = Config.attribute(NumberValue.ConfigString.PER_PLAYER, element);
		// False when the attribute is absent or cannot be read as a boolean.
		perPlayer = (s == null) ? false : BoolValue.parseString(s, false);

		if(mob == null)
			mob = MobCounter.ConfigString.ALL.toString();
		else mob = mob.toUpperCase();
	}

	@Override
	public boolean passes(World world, Block block, Player player, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter){
		World w = getRelevantWorld(world);
		if(w == null)
			return false;
		MobCounter counter = null;
		switch(conditionType){
			case HUB_HAS_SPAWNED:
				counter = hubCounter;
				break;
			case PACK_HAS_SPAWNED:
				counter = packCounter;
				break;
			case TIMER_HAS_SPAWNED:
				counter = timerCounter;
				break;
		}
		// A null counter, or a type other than the three handled, fails the check.
		if(counter == null)
			return false;
		int count = counter.count(mob);
		// With per-player set, matches divides the count by the players (at least one).
		return super.matches(world, count);
	}
}
