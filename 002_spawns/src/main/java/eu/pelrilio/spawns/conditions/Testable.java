/*
 * Base for configured items that can be chosen under conditions; it holds an upper-cased ID, an
 * optional empty-chance and a list of condition groups. shouldUse passes when there are no groups
 * or when any one group passes. The groups therefore act as OR alternatives, while each group
 * applies its own AND/OR internally. Debug writes the same structure, labelling the first group
 * with the given tag and later ones with OR.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.RandomHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class Testable {
		
	public enum ConfigString {
		SELECT_IF
	}

	protected boolean Empty = false;
	/**
	 * Stored as a fraction: an attribute of "25" becomes 0.25.
	 */
	protected Double EmptyChance;
	public String ID;
	public Deque<ConditionGroup> UseConditions;
	
    public Testable(String id) {
    	this.ID = id;
    }
    
    public Testable(String id, Testable old) {
        this.ID = id;
        // The condition deque is shared with old, not copied.
        this.UseConditions = old.UseConditions;
        this.Empty = old.Empty;
        this.EmptyChance = old.EmptyChance;
    }
	
	public Testable(Element element) throws XPathExpressionException {
		// A null element makes an empty entry with no ID.
		if(element==null) {Empty = true; return;}
		
		String s = XmlHelper.Attribute("empty-chance",element);
		if(s!=null) this.EmptyChance = Double.parseDouble(s)/100;	
		this.ID = element.getLocalName().toUpperCase();
	}
			
	protected <E extends Enum> Deque<ConditionGroup> Fill(E configString, Element element) throws XPathExpressionException {
		Deque<Element> list = XmlHelper.List(configString,element);
		// Returns null rather than an empty deque when no matching elements exist; shouldUse and
		// Debug treat that as unconditioned.
		if(list==null||list.isEmpty()) return null;

		Deque<ConditionGroup> out = new ArrayDeque<ConditionGroup>();
		for(Element el : list) out.add(new ConditionGroup(el));
		return out;
	}
	
	protected boolean canUse() {
		// Usable only when not empty and, if a chance is set, when the random draw exceeds it;
		// with 0.25, a draw of 0.3 passes and a draw of 0.2 fails.
		return !Empty && (EmptyChance==null || RandomHelper.Double()>EmptyChance);
	}
	
	/** 
	 * Checks should-use conditions, at least one condition group must pass
	 */
	public boolean shouldUse(ConditionParams params) {
		if(UseConditions==null||UseConditions.isEmpty()) return true;
				
		for(ConditionGroup cg : UseConditions) {
			if(cg.PassesAllConditions(params)) return true;
		}
		return false;
	}
	
	public <E extends Enum> void Debug(E configString) {
		DebugHelper.add(ID + (EmptyChance==null?"":" (empty-chance: " + EmptyChance*100 + "%)"));
		// The indent raised here is not lowered in this method; callers such as Config reset
		// DebugHelper after each item.
		DebugHelper.inc();
		// DISPLAY CONDITIONS IF ANY
		if(UseConditions!=null) {
			int i = 0;
			for(ConditionGroup cg : UseConditions) {
				DebugHelper.add(i==0 ? configString : "OR");
				DebugHelper.inc();
				cg.Debug();
				DebugHelper.dec();
				i++;
			}
			DebugHelper.add("-----");
		}		
	}
		
}
