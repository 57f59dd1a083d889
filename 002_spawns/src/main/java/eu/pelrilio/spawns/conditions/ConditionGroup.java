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

/**
 * A set of condition categories combined under one rule: with AllMustPass they work as AND,
 * otherwise as OR. AllMustPass defaults to true when the attribute is absent.
 */
public class ConditionGroup implements Debuggable {
	
	protected boolean AllMustPass;
	
	protected BlockConditions BlockConditions_2;
	protected GeneralConditions GeneralConditions_2;
	protected MobConditions MobConditions_2;
	protected PlayerConditions PlayerConditions_2;
	protected TimerConditions TimerConditions_2;
	protected WorldConditions WorldConditions_2;

	public enum ConfigString {
		ALL_MUST_PASS
	}
	
	public ConditionGroup(Element element) throws XPathExpressionException {
		// Group behaves like a single select-if statement!
	    String s = XmlHelper.Attribute(ConfigString.ALL_MUST_PASS,element);
		AllMustPass = s==null?true:!Boolean.FALSE.equals(BoolValue.parseString(s));
		
		// Every Fill gets the same child list. A category left null is not defined and is skipped
		// when checking.
		Deque<Element> list = XmlHelper.Children(element);
		// go through all possible conditions, adding them as children
		BlockConditions_2 = BlockConditions.Fill(list,AllMustPass);
		GeneralConditions_2 = GeneralConditions.Fill(list,AllMustPass);
		MobConditions_2 = MobConditions.Fill(list,AllMustPass);
		PlayerConditions_2 = PlayerConditions.Fill(list,AllMustPass);
		TimerConditions_2 = TimerConditions.Fill(list,AllMustPass);
		WorldConditions_2 = WorldConditions.Fill(list,AllMustPass);
	}
		
	/**
	 * Checks the categories in a fixed order and stops at the first result that decides the group.
	 */
	public boolean PassesAllConditions(ConditionParams params) {
		// only check conditions that are actually defined
		if(BlockConditions_2!=null) {
			// Missing context returns false in both modes, even when this is an OR group.
			if(params.Block==null) return false;
			if(ExitEarly(BlockConditions_2.Passes(params.Block))) return !AllMustPass;
		}
		if(GeneralConditions_2!=null) {
			if(ExitEarly(GeneralConditions_2.Passes())) return !AllMustPass;
		}
		if(MobConditions_2!=null) {
			if(params.Mob==null) return false;
			if(ExitEarly(MobConditions_2.Passes(params.Mob))) return !AllMustPass;
		}
		if(PlayerConditions_2!=null) {
			if(params.Player==null) return false;
			if(ExitEarly(PlayerConditions_2.Passes(params.Player))) return !AllMustPass;
		}
		if(TimerConditions_2!=null) {
			if(ExitEarly(TimerConditions_2.Passes(params))) return !AllMustPass;
		}
		if(WorldConditions_2!=null) {
			if(params.World==null) return false;
			if(ExitEarly(WorldConditions_2.Passes(params.World))) return !AllMustPass;
		}

		// Reached only when no category decided the group: in AND mode all passed, so the result
		// is true; in OR mode none passed, so it is false. With no categories defined, the result
		// equals AllMustPass.
		return AllMustPass;
	}
	/**
	 * When this is true the caller returns !AllMustPass: false for a failure in AND mode, true for
	 * a pass in OR mode.
	 */
	private boolean ExitEarly(boolean b) {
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
		if(BlockConditions_2!=null) BlockConditions_2.Debug();
		if(GeneralConditions_2!=null) GeneralConditions_2.Debug();
		if(MobConditions_2!=null) MobConditions_2.Debug();
	    if(PlayerConditions_2!=null) PlayerConditions_2.Debug();
	    if(TimerConditions_2!=null) TimerConditions_2.Debug();
	    if(WorldConditions_2!=null) WorldConditions_2.Debug();
	}

}
