package eu.pelrilio.conditions;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One condition per child element. The group passes when every condition passes, so an empty
 * group always passes.
 */
public class ConditionGroup {

    private Deque<Condition> conditions = new ArrayDeque<Condition>();

    public ConditionGroup(Element element) throws XPathExpressionException {
        NodeList list = (NodeList) Conditions.xpath.evaluate("*", element, XPathConstants.NODESET);
        for (int i = 0; i < list.getLength(); i++) {
            conditions.add(new Condition((Element) list.item(i)));
        }
    }

    /**
     * Stops at the first condition that fails.
     */
    public boolean passesAllConditions(World w, Block block, MobCountSnapshot mcs) {
        for (Condition c : conditions) {
            if (!c.passes(w, block, mcs)) {
                return false;
            }
        }
        return true;
    }
}
