/*
 * Builds a group of date, month and percent conditions from XML elements and evaluates them
 * together, either requiring all of them or accepting any one. Fill picks each condition by its
 * tag name. Passes, TestConditions and Debug then walk the same deque in insertion order.
 */
package eu.pelrilio.spawns.conditions.general;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.GroupedConditions;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.command.CommandSender;
import org.w3c.dom.Element;

public class GeneralConditions extends GroupedConditions implements Debuggable
{
  public static enum ConditionType
  {
    DATE,
    MONTH,
    PERCENT
  }

  private final Deque<GeneralCondition> Conditions = new ArrayDeque<>();

  private GeneralConditions(boolean allMustPass)
  {
    super(allMustPass);
  }

  public static GeneralConditions Fill(Deque<Element> list, boolean allMustPass) throws XPathExpressionException
  {
    GeneralConditions gc = new GeneralConditions(allMustPass);

    for (Element el : list)
    {
      try
      {
        // A tag such as "percent" becomes PERCENT. An unknown name makes valueOf throw
        // IllegalArgumentException, and the empty catch skips that element. It does the same for a
        // Percent whose text fails to parse.
        switch (ConditionType.valueOf(el.getLocalName().toUpperCase().replaceAll("-", "_")))
        {
          case DATE:
            gc.Conditions.add(new Date(el));
            break;
          case MONTH:
            gc.Conditions.add(new Month(el));
            break;
          case PERCENT:
            gc.Conditions.add(new Percent(el));
            break;
            
        }
      }
      catch(IllegalArgumentException e) {}
    }

    // Null rather than an empty group when nothing was recognised.
    return gc.Conditions.isEmpty() ? null : gc;
  }

  public boolean Passes()
  {
    for(GeneralCondition c : Conditions)
    {
      boolean b = c.Passes();

      if(AllMustPass)
      {
        if(!b) return false;
      }
      else
      {
        if(b) return true;
      }
    }

    // Reached only when no condition decided early, so the result is true if every condition
    // passed and false if none did.
    return AllMustPass;
  }

  @Override
  public void TestConditions(CommandSender sender, ConditionParams params)
  {
    for(GeneralCondition c : Conditions)
    {
      sender.sendMessage(c.TestResult());
    }
  }
  
  @Override
  public void Debug()
  {
    for(GeneralCondition c : Conditions)
    {
      c.Debug();
    }
  }
}
