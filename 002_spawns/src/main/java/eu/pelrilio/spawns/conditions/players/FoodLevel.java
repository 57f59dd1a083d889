/*
 * Passes when the player's food level lies in the configured range. Unlike the general conditions,
 * which pass null, this hands the player's world to Matches along with the level.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class FoodLevel extends ValueRangeCondition implements PlayerCondition
{
  public FoodLevel(Element element)
  {
    super(element);
  }
  
  @Override
  public boolean Passes(Player player)
  {
    return Matches(player.getWorld(), player.getFoodLevel());
  }

  @Override
  public String TestResult(Player player)
  {
    int i = player.getFoodLevel();
    return TestType(i, Matches(player.getWorld(), i));
  }
}
