/*
 * Defines one condition group, which behaves like a single select-if. The constructor reads the
 * all-must-pass attribute, defaulting to true, and builds up to six category checks from the
 * element's children: block, general, mob, player, timer and world. Each category is left null
 * when it is not configured. PassesAllConditions evaluates only the present categories in a fixed
 * order and stops as soon as the outcome is decided. Testable keeps several groups and treats them
 * as alternatives.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.conditions.blocks.BlockConditions;
import eu.pelrilio.spawns.conditions.general.GeneralConditions;
import eu.pelrilio.spawns.conditions.mobs.MobConditions;
import eu.pelrilio.spawns.conditions.players.PlayerConditions;
import eu.pelrilio.spawns.conditions.timers.TimerConditions;
import eu.pelrilio.spawns.conditions.worlds.WorldConditions;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.helpers.XmlHelper;

import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class ConditionGroup implements Debuggable {
	
	protected boolean AllMustPass;
	
	protected BlockConditions BlockCategory;
	protected GeneralConditions GeneralCategory;
	protected MobConditions MobCategory;
	protected PlayerConditions PlayerCategory;
	protected TimerConditions TimerCategory;
	protected WorldConditions WorldCategory;

	public enum ConfigString {
		ALL_MUST_PASS
	}
	
	public ConditionGroup(Element element) throws XPathExpressionException {
		// Group behaves like a single select-if statement!
	    String s = XmlHelper.Attribute(ConfigString.ALL_MUST_PASS,element);
		// A missing attribute means AND semantics.
		AllMustPass = s==null?true:BoolValue.parseString(s, true);
		
		Deque<Element> list = XmlHelper.Children(element);
		// go through all possible conditions, adding them as children
		BlockCategory = BlockConditions.Fill(list,AllMustPass);
		GeneralCategory = GeneralConditions.Fill(list,AllMustPass);
		MobCategory = MobConditions.Fill(list,AllMustPass);
		PlayerCategory = PlayerConditions.Fill(list,AllMustPass);
		TimerCategory = TimerConditions.Fill(list,AllMustPass);
		WorldCategory = WorldConditions.Fill(list,AllMustPass);
	}
		
	public boolean PassesAllConditions(ConditionParams params) {
		// only check conditions that are actually defined
		if(BlockCategory!=null) {
			// A configured category whose subject is absent from params fails the group outright,
			// even in OR mode.
			if(params.Block==null) return false;
			if(ExitEarly(BlockCategory.Passes(params.Block))) return !AllMustPass;
		}
		if(GeneralCategory!=null) {
			if(ExitEarly(GeneralCategory.Passes())) return !AllMustPass;
		}
		if(MobCategory!=null) {
			if(params.Mob==null) return false;
			if(ExitEarly(MobCategory.Passes(params.Mob))) return !AllMustPass;
		}
		if(PlayerCategory!=null) {
			if(params.Player==null) return false;
			if(ExitEarly(PlayerCategory.Passes(params.Player))) return !AllMustPass;
		}
		if(TimerCategory!=null) {
			if(ExitEarly(TimerCategory.Passes(params))) return !AllMustPass;
		}
		if(WorldCategory!=null) {
			if(params.World==null) return false;
			if(ExitEarly(WorldCategory.Passes(params.World))) return !AllMustPass;
		}

		// Reached only when no category decided early. In AND mode every present category passed,
		// so the result is true; in OR mode none passed, so it is false. A group with no
		// categories therefore passes in AND mode and fails in OR mode.
		return AllMustPass;
	}
	private boolean ExitEarly(boolean b) {
		// True when a single result settles the group: a failure under AND, or a pass under OR.
		// For example, with AND, a passing block and a failing mob: the block gives false here,
		// the mob gives true, so the group returns !true, which is false.
		return (AllMustPass && b==false) || (!AllMustPass && b==true);
		
	    /*	AllMustPass, TRUE iff all true
		 * 		bad TRUE iff value false
		 * 		NONE return false
		 * 	!AllMustPass, FALSE iff all false
		 * 		bad TRUE iff value true
		 * 		NONE return true
		 */
	}
	
	@Override
	public void Debug() {
		// Prints the present categories in the same order they are evaluated.
		if(BlockCategory!=null) BlockCategory.Debug();
		if(GeneralCategory!=null) GeneralCategory.Debug();
		if(MobCategory!=null) MobCategory.Debug();
	    if(PlayerCategory!=null) PlayerCategory.Debug();
	    if(TimerCategory!=null) TimerCategory.Debug();
	    if(WorldCategory!=null) WorldCategory.Debug();
	}

}
