/*
 * A random-chance condition: the element text is a percentage, stored as a fraction, and each
 * check draws a fresh random number to compare it against.
 */
package eu.pelrilio.spawns.conditions.general;

import eu.pelrilio.spawns.conditions.types.Condition;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.RandomHelper;

import org.w3c.dom.Element;

public class Percent extends Condition implements GeneralCondition
{
  double Value;

  public Percent(Element element)
  {
    super(element);
    // Text "25" becomes 0.25, so the check passes whenever the drawn value is at most 0.25.
    Value = Double.parseDouble(element.getTextContent()) / 100.0;
  }

  @Override
  public boolean Passes()
  {
    return Value >= RandomHelper.Double();
  }

  @Override
  public String TestResult()
  {
    double d = RandomHelper.Double();
    return TestType(d, Value >= d);
  }
  
  @Override
  public void Debug()
  {
    DebugHelper.add(ConditionType + ": " + Double.toString(Value));
  }
}
