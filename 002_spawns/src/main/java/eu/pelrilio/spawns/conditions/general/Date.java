/*
 * Passes when today's day of the month, read from the default Calendar, lies in the configured
 * range. TestResult reads that day once and reports it with the outcome of the same check.
 */
package eu.pelrilio.spawns.conditions.general;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import java.util.Calendar;

import org.w3c.dom.Element;

public class Date extends ValueRangeCondition implements GeneralCondition
{
  public Date(Element element)
  {
    super(element);
  }
  
  @Override
  public boolean Passes()
  {
    return Matches(null, Calendar.getInstance().get(Calendar.DATE));
  }

  @Override
  public String TestResult()
  {
    int i = Calendar.getInstance().get(Calendar.DATE);
    return TestType(i, Matches(null, i));
  }
}
