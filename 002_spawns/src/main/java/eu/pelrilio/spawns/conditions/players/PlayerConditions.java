/*
 * Builds a group of player conditions (experience, food, UUID, name, permission) from XML elements
 * and evaluates them against one player. Fill picks each condition by tag name. Passes stops at
 * the first failure when all must pass, or at the first success otherwise.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.GroupedConditions;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class PlayerConditions extends GroupedConditions implements Debuggable
{
  public static enum ConditionType
  {
    EXP_LEVEL,
    FOOD_LEVEL,
    PLAYER_ID,
    PLAYER_NAME,
    PLAYER_PERMISSION
  }

  private final Deque<PlayerCondition> Conditions = new ArrayDeque<>();

  private PlayerConditions(boolean allMustPass)
  {
    super(allMustPass);
  }

  public static PlayerConditions Fill(Deque<Element> list, boolean allMustPass) throws XPathExpressionException
  {
    PlayerConditions pc = new PlayerConditions(allMustPass);

    for (Element el : list)
    {
      try
      {
        // A tag like "food-level" becomes FOOD_LEVEL. An unknown name makes valueOf throw
        // IllegalArgumentException, and the catch drops that element.
        switch (ConditionType.valueOf(el.getLocalName().toUpperCase().replaceAll("-", "_")))
        {
          case EXP_LEVEL:
            pc.Conditions.add(new ExpLevel(el));
            break;
          case FOOD_LEVEL:
            pc.Conditions.add(new FoodLevel(el));
            break;
          case PLAYER_ID:
            pc.Conditions.add(new PlayerID(el));
            break;
          case PLAYER_NAME:
            pc.Conditions.add(new PlayerName(el));
            break;
          case PLAYER_PERMISSION:
            pc.Conditions.add(new PlayerPermission(el));
            break;
        }
      }
      catch(IllegalArgumentException e) {}
    }

    // Null when nothing was recognised, never an empty group.
    return pc.Conditions.isEmpty() ? null : pc;
  }

  public boolean Passes(Player player)
  {
    for(PlayerCondition c : Conditions)
    {
      boolean b = c.Passes(player);

      if(AllMustPass)
      {
        if(!b) return false;
      }
      else
      {
        if(b) return true;
      }
    }

    // The loop ended without an early return: every condition passed if the flag is set, and none
    // passed if it is not.
    return AllMustPass;
  }

  @Override
  public void TestConditions(CommandSender sender, ConditionParams params)
  {
    for(PlayerCondition c : Conditions)
    {
      // Each condition reads its value from params.Player, so that player must be set before
      // testing.
      sender.sendMessage(c.TestResult(params.Player));
    }
  }
  
  @Override
  public void Debug()
  {
    for(PlayerCondition c : Conditions)
    {
      c.Debug();
    }
  }
}
