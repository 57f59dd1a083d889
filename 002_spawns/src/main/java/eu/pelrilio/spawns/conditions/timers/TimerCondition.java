/*
 * Contract for spawn-count checks: the type string picks which mob map the group passes in, Passes
 * decides, and TestResult reports.
 */
package eu.pelrilio.spawns.conditions.timers;

import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.config.MobData;

import java.util.Map;

import org.bukkit.World;

public interface TimerCondition extends Debuggable {

    public String ConditionType();

    public boolean Passes(World world, Map<String, MobData> mobs);

    public String TestResult(World world, Map<String, MobData> mobs);
}
