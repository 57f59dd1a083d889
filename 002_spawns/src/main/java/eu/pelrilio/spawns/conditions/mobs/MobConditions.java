/*
 * Builds a group of mob conditions from XML elements, keyed by tag name, and evaluates them
 * against one living entity. The group's flag decides whether all of them or any one of them must
 * pass.
 */
package eu.pelrilio.spawns.conditions.mobs;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.GroupedConditions;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.w3c.dom.Element;

public class MobConditions extends GroupedConditions implements Debuggable
{
  public static enum ConditionType
  {
    MOB_TYPE
  }

  private final Deque<MobCondition> Conditions = new ArrayDeque<>();

  private MobConditions(boolean allMustPass)
  {
    super(allMustPass);
  }

  public static MobConditions Fill(Deque<Element> list, boolean allMustPass) throws XPathExpressionException
  {
    MobConditions mc = new MobConditions(allMustPass);

    for (Element el : list)
    {
      try
      {
        // A "mob-type" tag becomes MOB_TYPE. Any other name makes valueOf throw
        // IllegalArgumentException, and the element is skipped.
        switch (ConditionType.valueOf(el.getLocalName().toUpperCase().replaceAll("-", "_")))
        {
          case MOB_TYPE:
            mc.Conditions.add(new MobType(el));
            break;
        }
      }
      catch(IllegalArgumentException e) {}
    }

    // Returns null when no element was recognised, so callers must handle a missing group.
    return mc.Conditions.isEmpty() ? null : mc;
  }

  public boolean Passes(LivingEntity mob)
  {
    for(MobCondition c : Conditions)
    {
      boolean b = c.Passes(mob);

      if(AllMustPass)
      {
        if(!b) return false;
      }
      else
      {
        if(b) return true;
      }
    }

    // Only reached when no condition ended the loop early, so the flag itself equals the result.
    return AllMustPass;
  }

  @Override
  public void TestConditions(CommandSender sender, ConditionParams params)
  {
    for(MobCondition c : Conditions)
    {
      // The mob comes from params, so it must be set before testing.
      sender.sendMessage(c.TestResult(params.Mob));
    }
  }
  
  @Override
  public void Debug()
  {
    for(MobCondition c : Conditions)
    {
      c.Debug();
    }
  }
}
