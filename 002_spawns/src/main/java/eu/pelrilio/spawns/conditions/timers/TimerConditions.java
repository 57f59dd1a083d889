/*
 * Builds and evaluates a group of spawn-count conditions: Fill turns config elements into
 * WorldHasSpawned or TimerHasSpawned objects, and Passes or TestConditions pick, for each
 * condition, the mob map from the parameters it is checked against. Results are combined as AND
 * when allMustPass is set and as OR otherwise.
 */
package eu.pelrilio.spawns.conditions.timers;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.GroupedConditions;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.config.MobData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.command.CommandSender;
import org.w3c.dom.Element;

public class TimerConditions extends GroupedConditions implements Debuggable {

    public enum ConditionType {
        HUB_HAS_SPAWNED, PACK_HAS_SPAWNED, TIMER_HAS_SPAWNED, WORLD_HAS_SPAWNED
    }

    private final Deque<TimerCondition> Conditions = new ArrayDeque<>();

    private TimerConditions(boolean allMustPass) {
        super(allMustPass);
    }

    /**
     * Element names are upper-cased with hyphens turned into underscores to match the enum, so
     * world-has-spawned maps to WORLD_HAS_SPAWNED and the other three names all build a
     * TimerHasSpawned. Any IllegalArgumentException, from an unknown name or from building the
     * condition, silently drops that element. Returns null rather than an empty group, so callers
     * must check for null.
     */
    public static TimerConditions Fill(Deque<Element> list, boolean allMustPass) throws XPathExpressionException {

        TimerConditions tc = new TimerConditions(allMustPass);

        for (Element el : list) {

            try {

                switch (ConditionType.valueOf(el.getLocalName().toUpperCase().replaceAll("-", "_"))) {
                    case WORLD_HAS_SPAWNED:
                        tc.Conditions.add(new WorldHasSpawned(el));
                        break;
                    default:
                        tc.Conditions.add(new TimerHasSpawned(el));
                        break;
                }

            } catch (IllegalArgumentException e) {
            }
        }

        return tc.Conditions.isEmpty() ? null : tc;
    }

    public boolean Passes(ConditionParams params) {

        for (TimerCondition c : Conditions) {

            Map<String, MobData> mobs = null;

            // The type is the element's local name, upper-cased here; the world check gets the
            // custom mob map and each other type gets the map of its own scope.
            switch (c.ConditionType().toUpperCase()) {
                case "WORLD-HAS-SPAWNED":
                    mobs = params.CustomMobs;
                    break;
                case "HUB-HAS-SPAWNED":
                    mobs = params.HubMobs;
                    break;
                case "PACK-HAS-SPAWNED":
                    mobs = params.PackMobs;
                    break;
                case "TIMER-HAS-SPAWNED":
                    mobs = params.TimerMobs;
                    break;
            }

            boolean b = c.Passes(params.World, mobs);

            // Under AND the first failure decides and under OR the first success; when the loop
            // ends undecided, AllMustPass itself is the answer.
            if (AllMustPass) {
                if (!b) {
                    return false;
                }
            } else if (b) {
                return true;
            }
        }

        return AllMustPass;
    }

    @Override
    public void TestConditions(CommandSender sender, ConditionParams params) {

        for (TimerCondition c : Conditions) {

            Map<String, MobData> mobs = null;

            switch (c.ConditionType().toUpperCase()) {
                case "WORLD-HAS-SPAWNED":
                    mobs = params.CustomMobs;
                    break;
                case "HUB-HAS-SPAWNED":
                    mobs = params.HubMobs;
                    break;
                case "PACK-HAS-SPAWNED":
                    mobs = params.PackMobs;
                    break;
                case "TIMER-HAS-SPAWNED":
                    mobs = params.TimerMobs;
                    break;
            }

            sender.sendMessage(c.TestResult(params.World, mobs));
        }
    }

    @Override
    public void Debug() {

        for (TimerCondition c : Conditions) {
            c.Debug();
        }
    }
}
