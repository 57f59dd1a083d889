/*
 * Contract for conditions evaluated without any player or mob context.
 */
package eu.pelrilio.spawns.conditions.general;

import eu.pelrilio.spawns.config.Debuggable;

public interface GeneralCondition extends Debuggable
{
  public boolean Passes();

  public String TestResult();
}
