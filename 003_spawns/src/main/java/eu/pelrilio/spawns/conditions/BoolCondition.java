/*
 * Compares one yes/no property of the world or block with a configured boolean, which stays true
 * when BoolValue.parseString can't read the text. Rain and thunder are checked on the target
 * world, the other types on the target block from getRelevantBlock.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.mobs.MobCounter;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class BoolCondition extends Condition{
	private boolean value = true;

	public BoolCondition(Element element, ConditionType conditionType, String value) throws XPathExpressionException{
		super(element, conditionType);
		Boolean b = BoolValue.parseString(value);
		if(b != null)
			this.value = b;
	}

	@Override
	public boolean passes(World world, Block block, Player player, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter){
		World w = getRelevantWorld(world);
		if(w == null)
			return false;
		switch(conditionType){
			case RAINING:
				return w.hasStorm() == value;
			case STORMY:
				return w.isThundering() == value;
			default:
				block = getRelevantBlock(w, block);
				if(block != null)
					switch(conditionType){
						case BLOCK_IS_SOLID:
							return block.getType().isOccluding() == value;
						case GROUND_IS_SOLID:
							return block.getRelative(BlockFace.DOWN).getType().isOccluding() == value;
						case INSIDE:
							// Sky light below 13 counts as inside and above 12 as outside, e.g. 12
							// is inside and 13 outside, so the two never both hold; a missing
							// world or block, or any other type, falls through to false.
							return (block.getLightFromSky() < 13) == value;
						case OUTSIDE:
							return (block.getLightFromSky() > 12) == value;
					}
		}
		return false;
	}

	@Override
	public void debug(){
		Debug.add(conditionType + ": " + value);
	}
}
