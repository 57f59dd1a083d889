/*
 * Passes when the player's experience level lies in the configured range. Unlike the general
 * conditions, which pass null, this hands the player's world to Matches along with the level.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class ExpLevel extends ValueRangeCondition implements PlayerCondition
{
  public ExpLevel(Element element)
  {
    super(element);
  }
  
  @Override
  public boolean Passes(Player player)
  {
    return Matches(player.getWorld(), player.getLevel());
  }

  @Override
  public String TestResult(Player player)
  {
    int i = player.getLevel();
    return TestType(i, Matches(player.getWorld(), i));
  }
}
