/*
 * Holds a double-ended queue of CustomMobEvent entries for one custom mob, whose package-private
 * constructor takes a condition list string.
 */
package eu.pelrilio.spawns.mobs;

import eu.pelrilio.spawns.events.CustomMobEvent;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

public class CustomMob {

        private Deque<CustomMobEvent> events = new ArrayDeque<CustomMobEvent>();
        
        CustomMob(String conditionList) throws XPathExpressionException {
                
        }
}
