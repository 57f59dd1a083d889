/*
 * Tests a numeric reading of the world or a block, such as time of day, light level, a coordinate
 * or the distance to the nearest player, against one or more value ranges. The constructor splits
 * the configured text into ValueRange objects and reads an optional per-player flag. passes picks
 * the reading for the condition type and hands it to matches, which may divide it by the world's
 * player count before trying each range. Subclasses reuse matches and the stored input.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.ValueRange;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class ValueRangeCondition extends Condition {
  private List<ValueRange> values;
  protected String input;
  private Boolean perPlayer;

  public ValueRangeCondition(Element element, ConditionType conditionType,
      String input) throws XPathExpressionException {
    super(element, conditionType);

    this.input = input;
    // The text is upper-cased and split on '/', so "a / b" yields two ranges built from "A" and
    // "B"; a reading passes if any one of them accepts it.
    String[] temp = input.toUpperCase().trim().split("/");
    values = new ArrayList<>();
    for (String s : temp) {
      values.add(new ValueRange(s.trim()));
    }

    String s = Config.attribute(NumberValue.ConfigString.PER_PLAYER, element);
    // With no per-player attribute, or one that BoolValue.parseString cannot read, values are
    // compared as they are.
    perPlayer = (s == null ? false : BoolValue.parseString(s, false));
  }

  @Override
  public boolean passes(World world, Block block, Player player,
      MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter) {
    World w = getRelevantWorld(world);
    if (w == null) {
      return false;
    }

    switch (conditionType) {
      case DATE:
        // Date and month come from the server's clock rather than the world; Calendar.MONTH counts
        // January as 0, so a range for March must use 2.
        return matches(w, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
      case MONTH:
        return matches(w, Calendar.getInstance().get(Calendar.MONTH));
      case MOON_PHASE:
        // Each moon phase lasts one 24000-tick day over an 8-day cycle: a full time of 50000 gives
        // 50000 / 24000 = 2, and 2 % 8 = 2.
        return matches(w, (int) (w.getFullTime() / 24000 % 8));
      case WORLD_TIME:
        return matches(w, (int) w.getTime());
    }

    block = getRelevantBlock(w, block);
    if (block == null) {
      return false;
    }

    switch (conditionType) {
      case BLOCK_LIGHT:
        return matches(w, block.getLightFromBlocks());
      case BLOCKS_FROM_PLAYER:
        return matches(w, blocksFromPlayer(block));
      case BLOCKS_FROM_SPAWN:
        // Math.rint rounds to the nearest whole block, with ties going to the even number, so 12.5
        // blocks counts as 12.
        return matches(
            w,
            (int) Math.rint(block.getLocation().distance(
                w.getSpawnLocation())));
      case LIGHT:
        return matches(w, block.getLightLevel());
      case SKY_LIGHT:
        return matches(w, block.getLightFromSky());
      case X:
        return matches(w, block.getX());
      case X_BLOCKS_FROM_PLAYER:
        return matches(w, xBlocksFromPlayer(block));
      case Y:
        return matches(w, block.getY());
      case Y_BLOCKS_FROM_PLAYER:
        return matches(w, yBlocksFromPlayer(block));
      case Z:
        return matches(w, block.getZ());
      case Z_BLOCKS_FROM_PLAYER:
        return matches(w, zBlocksFromPlayer(block));
    }

    return false;
  }

  /**
   * Shortest straight-line distance to any player in the block's world, truncated to whole blocks:
   * players at 12.3 and 7.9 blocks give 7, and a world with no players gives 0.
   */
  private int blocksFromPlayer(Block block) {
    Integer i = null;

    for (Player p : block.getWorld().getPlayers()) {
      double d = p.getLocation().distance(block.getLocation());
      if (i == null) {
        i = (int) d;
      }
      if (d < i) {
        i = (int) d;
      }
    }

    return i == null ? 0 : i;
  }

  /**
   * Smallest gap along the x axis between the block and any player's block position; the y and z
   * versions below work the same way, and each returns 0 when there are no players.
   */
  private int xBlocksFromPlayer(Block block) {
    Integer i = null;

    for (Player p : block.getWorld().getPlayers()) {
      int j = Math.abs(p.getLocation().getBlockX() - block.getX());
      if (i == null) {
        i = j;
      }
      if (j < i) {
        i = j;
      }
    }

    return i == null ? 0 : i;
  }

  private int yBlocksFromPlayer(Block block) {
    Integer i = null;

    for (Player p : block.getWorld().getPlayers()) {
      int j = Math.abs(p.getLocation().getBlockY() - block.getY());
      if (i == null) {
        i = j;
      }
      if (j < i) {
        i = j;
      }
    }

    return i == null ? 0 : i;
  }

  private int zBlocksFromPlayer(Block block) {
    Integer i = null;

    for (Player p : block.getWorld().getPlayers()) {
      int j = Math.abs(p.getLocation().getBlockZ() - block.getZ());
      if (i == null) {
        i = j;
      }
      if (j < i) {
        i = j;
      }
    }

    return i == null ? 0 : i;
  }

  /**
   * With per-player on, the reading is divided by the world's player count using integer division,
   * and an empty world counts as one player: 25 over 3 players becomes 8.
   */
  protected boolean matches(World world, int orig) {
    if (perPlayer) {
      int playerCount = world.getPlayers().size();
      if (playerCount == 0) {
        playerCount = 1;
      }
      orig /= playerCount;
    }

    for (ValueRange vr : values) {
      if (vr.passes(orig)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void debug() {
    Debug.add(conditionType + ": " + input);
  }
}
