/*
 * Passes when the current month from the default Calendar lies in the configured range.
 * Calendar.MONTH is zero-based, so January is 0 and December is 11.
 */
package eu.pelrilio.spawns.conditions.general;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import java.util.Calendar;

import org.w3c.dom.Element;

public class Month extends ValueRangeCondition implements GeneralCondition
{
  public Month(Element element)
  {
    super(element);
  }
  
  @Override
  public boolean Passes()
  {
    return Matches(null, Calendar.getInstance().get(Calendar.MONTH));
  }

  @Override
  public String TestResult()
  {
    int i = Calendar.getInstance().get(Calendar.MONTH);
    return TestType(i, Matches(null, i));
  }
}
