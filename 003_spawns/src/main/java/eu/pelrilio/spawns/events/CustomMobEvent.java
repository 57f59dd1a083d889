/*
 * The package-private constructor takes an id string and keeps no state.
 */
package eu.pelrilio.spawns.events;

import javax.xml.xpath.XPathExpressionException;

public class CustomMobEvent {
	
	CustomMobEvent(String id) throws XPathExpressionException {
	}

}
