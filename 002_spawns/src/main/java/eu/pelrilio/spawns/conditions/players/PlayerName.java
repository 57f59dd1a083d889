/*
 * Matches a player's name against the configured strings. TestResult reads the name once, so the
 * reported value is the one that was matched.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class PlayerName extends StringCondition implements PlayerCondition
{
  public PlayerName(Element element) throws XPathExpressionException
  {
    super(element);
  }

  @Override
  public boolean Passes(Player player)
  {
    return Matches(player.getName());
  }

  @Override
  public String TestResult(Player player)
  {
    String s = player.getName();
    return TestType(s, Matches(s));
  }
}
