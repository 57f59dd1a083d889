/*
 * Matches a player by the string form of their UUID against the configured strings. Configured
 * values must therefore use the hyphenated form that UUID.toString produces.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class PlayerID extends StringCondition implements PlayerCondition
{
  public PlayerID(Element element) throws XPathExpressionException
  {
    super(element);
  }

  @Override
  public boolean Passes(Player player)
  {
    return Matches(player.getUniqueId().toString());
  }

  @Override
  public String TestResult(Player player)
  {
    String s = player.getUniqueId().toString();
    return TestType(s, Matches(s));
  }
}
