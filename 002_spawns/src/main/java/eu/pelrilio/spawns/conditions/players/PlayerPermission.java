/*
 * Passes when the player holds at least one of the configured permission nodes.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class PlayerPermission extends StringCondition implements PlayerCondition
{
  public PlayerPermission(Element element) throws XPathExpressionException
  {
    super(element);
  }

  @Override
  public boolean Passes(Player player)
  {
    // Returns on the first permission found. With no configured values the loop does nothing and
    // the result is false.
    for(String s : Values)
    {
      if(player.hasPermission(s)) return true;
    }

    return false;
  }

  @Override
  public String TestResult(Player player)
  {
    return "";
  }
}
