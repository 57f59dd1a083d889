/*
 * Contract for conditions checked against one living entity, each able to report a textual test
 * result.
 */
package eu.pelrilio.spawns.conditions.mobs;

import eu.pelrilio.spawns.config.Debuggable;

import org.bukkit.entity.LivingEntity;

public interface MobCondition extends Debuggable
{
  public boolean Passes(LivingEntity mob);

  public String TestResult(LivingEntity mob);
}
