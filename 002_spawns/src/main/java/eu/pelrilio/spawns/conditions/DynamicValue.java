/*
 * Chooses one of several Testable choices read from a parent element. When no choice carries
 * use-conditions, the pick is purely random. Otherwise only choices whose conditions pass are
 * considered: the first match is returned if select-first-matching is set, otherwise a random one
 * among the matches. When none match, the result is null.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.RandomHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class DynamicValue<T extends Testable> implements Debuggable {

	public enum ConfigString {
		SELECT_FIRST_MATCHING
	}

	private boolean IsRandom = true;
	protected List<T> Choices;
	private boolean SelectFirstMatching;

	public DynamicValue(Element parent, List<T> choices) {
		// With no choices, Choices stays null and getPassed always returns null.
		if(choices==null||choices.isEmpty()) return;
		else Choices = choices;

		String s = XmlHelper.Attribute(ConfigString.SELECT_FIRST_MATCHING,parent);
		SelectFirstMatching = s==null?false:BoolValue.parseString(s, false);

		//check if random
		for(Testable t : choices) if(t.UseConditions!=null) {IsRandom = false; break;}
	}

	public T getPassed(ConditionParams params) {
		if(Choices==null) return null;
		if(IsRandom) return RandomHelper.Item(Choices);

		List<T> temp = null;
		for(T t : Choices) if(t.shouldUse(params)) {
			// List order decides here: the earliest passing choice wins.
			if(SelectFirstMatching) return t;
			if(temp==null) temp = new ArrayList<T>();
			temp.add(t);
		}

		// For example, with choices A, B and C where A and C pass and first-matching is off, temp
		// holds A and C and one of them is returned at random.
		if(temp==null) return null;
		else if(temp.size()==1) return temp.get(0);
		else return RandomHelper.Item(temp);
	}

	@Override
	public void Debug() {
		if(Choices==null) {DebugHelper.add("Empty"); return;}
		for(Testable t : Choices) t.Debug(Testable.ConfigString.SELECT_IF);
	}

}
