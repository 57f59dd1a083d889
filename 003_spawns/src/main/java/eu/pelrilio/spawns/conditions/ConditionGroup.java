/*
 * Builds an ordered list of conditions from the child elements of one XML element and evaluates it
 * as AND or OR, chosen by the all-must-pass attribute. Each child's element name selects a
 * ConditionType and the Condition subclass that handles it, and the child's text is passed to that
 * subclass to parse. passesAllConditions returns as soon as one result settles the answer.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class ConditionGroup{
	public static enum ConfigString{
		ALL_MUST_PASS,NOT;
	}

	private Deque<Condition> conditions = new ArrayDeque<>();
	private boolean allMustPass;

	public ConditionGroup(Element element) throws XPathExpressionException{
		String s = Config.attribute(ConfigString.ALL_MUST_PASS, element);
		// A missing attribute, or text that BoolValue.parseString cannot read, means AND.
		allMustPass = (s == null) ? true : BoolValue.parseString(s, true);

		for(Element el : Config.children(element)){
			// Element names map to types, e.g. "world-time" becomes WORLD_TIME. Other names are skipped.
			Condition.ConditionType conditionType = null;
			try{
				conditionType = Condition.ConditionType.valueOf(el.getLocalName().toUpperCase().replaceAll("-", "_"));
			}catch(IllegalArgumentException e){
			}
			if(conditionType == null)
				continue;
			// Passes all text inside the child, e.g. "50" for a percent element, unparsed to the
			// subclass constructor, whose exceptions end the whole group's construction.
			String value = el.getTextContent();
			Condition cond = null;
			// Every ConditionType constant has a case, so cond is never null here; ArrayDeque.add
			// throws NullPointerException on null, so any new constant needs a case.
			switch(conditionType){
				case BLOCK_LIGHT:
				case BLOCKS_FROM_PLAYER:
				case BLOCKS_FROM_SPAWN:
				case DATE:
				case LIGHT:
				case MONTH:
				case MOON_PHASE:
				case SKY_LIGHT:
				case WORLD_TIME:
				case X:
				case X_BLOCKS_FROM_PLAYER:
				case Y:
				case Y_BLOCKS_FROM_PLAYER:
				case Z:
				case Z_BLOCKS_FROM_PLAYER:
					cond = new ValueRangeCondition(el, conditionType, value);
					break;
				case BIOME:
				case BLOCK:
				case GROUND:
				case MAP_TYPE:
				case WORLD_NAME:
				case WORLD_TYPE:
					cond = new StringCondition(el, conditionType, value);
					break;
				case BLOCK_IS_SOLID:
				case GROUND_IS_SOLID:
				case INSIDE:
				case OUTSIDE:
				case RAINING:
				case STORMY:
					cond = new BoolCondition(el, conditionType, value);
					break;
				case HUB_HAS_SPAWNED:
				case PACK_HAS_SPAWNED:
				case TIMER_HAS_SPAWNED:
					cond = new MobCountCondition(el, conditionType, value);
					break;
				case WORLD_HAS_SPAWNED:
					cond = new WorldCountCondition(el, conditionType, value);
					break;
				case PERCENT:
					cond = new PercentCondition(el, conditionType, value);
					break;
			}
			conditions.add(cond);
		}
	}

	/**
	 * Conditions run in document order; e.g. in AND mode with results true, false, true it stops
	 * at the second, and in OR mode at the first true. An empty group passes in either mode, and
	 * short-circuiting skips the random draws of later percent conditions.
	 */
	public boolean passesAllConditions(World world, Block block, Player player, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter){
		for(Condition c : conditions){
			boolean b = c.passes(world, block, player, timerCounter, hubCounter, packCounter);
			if(allMustPass){
				if(b == false)
					return false;
			}else if(b == true)
				return true;
		}
		// in "any" mode a non-empty group fails when no condition passed
		return allMustPass || conditions.isEmpty();
	}

	/**
	 * Returns the live deque, so changes made by the caller affect later checks.
	 */
	public Deque<Condition> conditions(){
		return conditions;
	}

	public void debug(){
		for(Condition c : conditions)
			c.debug();
	}
}
