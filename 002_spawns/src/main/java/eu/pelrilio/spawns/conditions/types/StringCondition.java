/*
 * Holds string values read from the element and passes when a given string equals any of them,
 * ignoring case.
 */
package eu.pelrilio.spawns.conditions.types;

import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.helpers.ConfigHelper;
import eu.pelrilio.spawns.helpers.DebugHelper;

import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class StringCondition extends Condition implements Debuggable {

    protected final Deque<String> Values;

    public StringCondition(Element element) throws XPathExpressionException {
        super(element);

        Values = ConfigHelper.StringDeque(element, "\\/");
    }

    /**
     * Linear scan; returns false when nothing matches, including when the list is empty.
     */
    protected boolean Matches(String orig) {

        for (String s : Values) {
            if (s.equalsIgnoreCase(orig)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void Debug() {
        DebugHelper.add(ConditionType + ": " + OrigValue);
    }
}
