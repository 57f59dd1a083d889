/*
 * Shared base for the spawn-count conditions: it reads an optional mob-type filter and four
 * optional ID filters from the element's attributes, on top of the value ranges its parent parses
 * from the element text. Subclasses count mobs, test each one with these Matches methods, and pass
 * the count to the inherited range check.
 */
package eu.pelrilio.spawns.conditions.timers;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;
import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.MobHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import org.w3c.dom.Element;

public class HasSpawned extends ValueRangeCondition {

    protected String MobType;
    protected final String MobID;
    protected final String PackID;
    protected final String HubID;
    protected final String TimerID;

    public enum ConfigString {
        HUB_ID, MOB_ID, PACK_ID, TIMER_ID
    }

    /**
     * Set in the constructor when any of the four ID attributes is present; a mob type alone
     * leaves it false, so subclasses can skip the ID checks.
     */
    protected boolean Advanced = false;

    public HasSpawned(Element element) {
        super(element);

        MobType = XmlHelper.Attribute(MobHelper.MobStrings.MOB_TYPE, element);
        HubID = XmlHelper.Attribute(ConfigString.HUB_ID, element);
        MobID = XmlHelper.Attribute(ConfigString.MOB_ID, element);
        PackID = XmlHelper.Attribute(ConfigString.PACK_ID, element);
        TimerID = XmlHelper.Attribute(ConfigString.TIMER_ID, element);

        if (MobType != null) {
            // Upper-cased so subclasses can switch on category names such as HOSTILE whatever case
            // the config uses.
            MobType = MobType.toUpperCase();
        }

        if (!(MobID == null && PackID == null && HubID == null && TimerID == null)) {
            Advanced = true;
        }
    }

    /**
     * Each of these ID checks passes when its filter is absent and otherwise compares ignoring
     * case, so mob-id "Boss" matches a record whose MobID is "boss".
     */
    protected boolean MatchesMobID(MobData md) {
        return MobID == null || MobID.equalsIgnoreCase(md.MobID);
    }

    protected boolean MatchesPackID(MobData md) {
        return PackID == null || PackID.equalsIgnoreCase(md.PackID);
    }

    protected boolean MatchesHubID(MobData md) {
        return HubID == null || HubID.equalsIgnoreCase(md.HubID);
    }

    protected boolean MatchesTimerID(MobData md) {
        return TimerID == null || TimerID.equalsIgnoreCase(md.TimerID);
    }

    @Override
    public void Debug() {
        super.Debug();

        String s = MobType == null ? "" : "mob-type: " + MobType + ", ";
        if (MobID != null) {
            s += "mob-id: " + MobID + ", ";
        }
        if (PackID != null) {
            s += "pack-id: " + PackID + ", ";
        }
        if (HubID != null) {
            s += "hub-id: " + HubID + ", ";
        }
        if (TimerID != null) {
            s += "timer-id: " + TimerID;
        }

        if (s.isEmpty()) {
            return;
        }
        // Only the trailing separator is cut, so a mob type ZOMBIE with pack p1 logs "(mob-type:
        // ZOMBIE, pack-id: p1)".
        if (s.endsWith(", ")) {
            s = s.substring(0, s.length() - 2);
        }
        DebugHelper.add("   (" + s + ")");
    }
}
