/*
 * Passes at random with the configured chance: the text is a percentage stored as a fraction, e.g.
 * "25" becomes 0.25, and non-numeric text throws NumberFormatException.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.mobs.MobCounter;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class PercentCondition extends Condition{
	double value;

	public PercentCondition(Element element, ConditionType conditionType, String value) throws XPathExpressionException{
		super(element, conditionType);
		this.value = Double.parseDouble(value) / 100;
	}

	@Override
	public boolean passes(World world, Block block, Player player, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter){
		// Draws a new number on each call, so equal arguments can give different results; with
		// 0.25, a draw of 0.3 fails.
		return this.value >= Config.randomDouble();
	}

	@Override
	public void debug(){
		Debug.add(conditionType + ": " + value);
	}
}
