/*
 * Parses an element's text as one or more value ranges separated by slashes and passes an integer
 * that falls in any of them, optionally after scaling it per player.
 */
package eu.pelrilio.spawns.conditions.types;

import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.config.ValueRange;
import eu.pelrilio.spawns.helpers.DebugHelper;

import java.util.ArrayDeque;
import java.util.Deque;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class ValueRangeCondition extends Condition implements Debuggable {

    private boolean PerPlayer = false;
    private final Deque<ValueRange> Values;

    public ValueRangeCondition(Element element) {
        super(element);

        Values = new ArrayDeque<>();

        // per-player stays false when the attribute is absent, and parsing falls back to false.
        if(element.hasAttribute("per-player")) {
            PerPlayer = BoolValue.parseString(element.getAttribute("per-player"), false);
        }

        String[] strings = OrigValue.split("\\/");

        for (String s : strings) {
            Values.add(new ValueRange(s));
        }
    }

    protected boolean Matches(World world, int orig) {

        // Per-player values are divided by the number of online non-NPC players
        if (PerPlayer && world != null) {

            int count = 0;
            for (Player p : world.getPlayers()) {

                if (p.isOnline() && !p.hasMetadata("NPC")) {
                    count++;
                }
            }

            // With no qualifying players the count is left whole instead of dividing by zero; the
            // division truncates, so 7 mobs with 2 players gives 3.
            if (count == 0) {
                count = 1;
            }

            orig /= count;
        }

        for (ValueRange vr : Values) {

            if (Matches(vr, orig)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both bounds are inclusive; a range with only a minimum means at least that value, and one
     * without a minimum means at most the maximum.
     */
    private boolean Matches(ValueRange vr, int needed) {

        if (vr.Min != null) {
            return vr.Max != null ? needed >= vr.Min && needed <= vr.Max : needed >= vr.Min;
        } else {
            return needed <= vr.Max;
        }
    }

    @Override
    public void Debug() {
        DebugHelper.add(ConditionType + (PerPlayer ? " (per player)" : "") + ": " + OrigValue);
    }
}
