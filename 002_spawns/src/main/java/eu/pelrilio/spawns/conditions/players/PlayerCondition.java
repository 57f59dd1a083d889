/*
 * Contract for conditions checked against one player, each able to report its own test outcome.
 */
package eu.pelrilio.spawns.conditions.players;

import eu.pelrilio.spawns.config.Debuggable;

import org.bukkit.entity.Player;

public interface PlayerCondition extends Debuggable
{
  public boolean Passes(Player player);

  public String TestResult(Player player);
}
