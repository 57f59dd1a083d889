/*
 * Keeps an element's name and raw text for its subclasses, and formats a test report such as
 * "name: text -> 7 (passed)" from them.
 */
package eu.pelrilio.spawns.conditions.types;

import org.w3c.dom.Element;

public class Condition {

    protected final String ConditionType;
    protected final String OrigValue;

    public Condition(Element element) {

        this.ConditionType = element.getLocalName();
        this.OrigValue = element.getTextContent();
    }

    protected String TestType(Object actualValue, Boolean passed) {
        return ConditionType + ": " + OrigValue + " -> " + actualValue + " (" + (passed ? "passed" : "failed") + ")";
    }
}
