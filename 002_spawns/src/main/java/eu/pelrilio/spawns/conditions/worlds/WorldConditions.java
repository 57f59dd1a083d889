/*
 * Groups world conditions parsed from XML elements and evaluates them together, either all
 * required or any one sufficing. Fill maps each element's name to a condition class, skips names
 * it does not know, and returns null when nothing was recognised. Passes stops at the first
 * deciding result. TestConditions sends each condition's report to a command sender, and Debug
 * forwards to each condition.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.GroupedConditions;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.w3c.dom.Element;

public class WorldConditions extends GroupedConditions implements Debuggable {
	public enum ConditionType {
		MAP_TYPE,
		MOON_PHASE,
		RAINING,
		STORMY,
		WORLD_NAME,
		WORLD_TIME,
		WORLD_TYPE
	}
	
	private final Deque<WorldCondition> Conditions = new ArrayDeque<WorldCondition>();
	
	private WorldConditions(final boolean allMustPass) { super(allMustPass); }
	
	public static WorldConditions Fill(final Deque<Element> nodes, final boolean allMustPass) throws XPathExpressionException {
		final WorldConditions wc = new WorldConditions(allMustPass);
		
		for(final Element node : nodes) {
			try {
				// Element names become constants by upper-casing and turning dashes into
				// underscores, so moon-phase selects MOON_PHASE; an unknown name makes valueOf
				// throw, and the catch below skips that element.
				switch(ConditionType.valueOf(node.getLocalName().toUpperCase().replaceAll("-","_"))) {
					case MAP_TYPE:
						wc.Conditions.add(new MapType(node));
						break;
					case MOON_PHASE:
						wc.Conditions.add(new MoonPhase(node));
						break;
					case RAINING:
						wc.Conditions.add(new Raining(node));
						break;
					case STORMY:
						wc.Conditions.add(new Stormy(node));
						break;
					case WORLD_NAME:
						wc.Conditions.add(new WorldName(node));
						break;
					case WORLD_TIME:
						wc.Conditions.add(new WorldTime(node));
						break;
					case WORLD_TYPE:
						wc.Conditions.add(new WorldType(node));
						break;
					default:
						break;
				}
			} catch(final IllegalArgumentException ex) {}
		}
		// Callers get null rather than an empty group.
		return wc.Conditions.isEmpty() ? null : wc;
	}
	
	/**
	 * In all-mode the first failure returns false, and otherwise the first success returns true;
	 * once the conditions run out the method returns AllMustPass, so an empty group would pass in
	 * all-mode and fail in any-mode.
	 */
	public boolean Passes(final World w) {
		for(final WorldCondition c : Conditions) {
			final boolean pass = c.Passes(w);
			if(this.AllMustPass) {
				if(!pass) return false;
			} else {
				if(pass) return true;
			}
		}
		return this.AllMustPass;
	}
	
	@Override
	public void TestConditions(final CommandSender sender, final ConditionParams params) {
		for(final WorldCondition c : Conditions)
			sender.sendMessage(c.TestResult(params.World));
	}
	
	@Override
	public void Debug() {
		for(final WorldCondition c : Conditions) c.Debug();
	}
}
