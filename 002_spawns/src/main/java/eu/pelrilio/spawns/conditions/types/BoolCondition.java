package eu.pelrilio.spawns.conditions.types;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.helpers.DebugHelper;

import org.w3c.dom.Element;

/**
 * The element text is parsed as a boolean, unrecognised text as true; Matches passes when the
 * actual value equals it.
 */
public class BoolCondition extends Condition implements Debuggable {

    private final boolean Value;

    public BoolCondition(Element element) {
        super(element);

        Value = BoolValue.parseString(element.getTextContent(), true);
    }

    public boolean Matches(boolean orig) {
        return orig == Value;
    }

    @Override
    public void Debug() {
        DebugHelper.add(ConditionType + ": " + Value);
    }
}
