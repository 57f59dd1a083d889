/*
 * Tests a spawn location against a comma-separated list of names, such as a world name, biome or
 * block material. passes first resolves the world through the inherited getRelevantWorld and
 * answers the world-level types from it. Only the remaining types look up a block through
 * getRelevantBlock, and each name found is handed to matches.
 */
package eu.pelrilio.spawns.conditions;

import com.khorn.terraincontrol.LocalWorld;
import com.khorn.terraincontrol.TerrainControl;

import eu.pelrilio.spawns.mobs.MobCounter;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class StringCondition extends Condition {
  private String value;
  private boolean negated = false;

  public StringCondition(Element element, ConditionType conditionType,
      String value) throws XPathExpressionException {
    super(element, conditionType);

    this.value = value;
  }

  @Override
  public boolean passes(World world, Block block, Player player,
      MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter) {
    World w = getRelevantWorld(world);
    if (w == null) {
      return false;
    }

    // Types not listed in this switch drop out of it and go on to the block-based checks below.
    switch (conditionType) {
      case MAP_TYPE:
        return matches(w.getWorldType().toString());
      case WORLD_NAME:
        return matches(w.getName());
      case WORLD_TYPE:
        return matches(w.getEnvironment().toString());
    }

    block = getRelevantBlock(w, block);
    if (block == null) {
      return false;
    }

    switch (conditionType) {
      case BIOME:
        String s = null;

        // The TerrainControl biome name at the block's x and z is used when that plugin is enabled
        // and knows the world; otherwise Bukkit's biome constant name is used.
        if (Bukkit.getPluginManager().isPluginEnabled("TerrainControl")) {
          LocalWorld lw = TerrainControl.getWorld(world.getName());
          if (lw != null) {
            s = lw.getBiome(block.getX(), block.getZ()).getName();
          }
        }

        if (s == null) {
          s = block.getBiome().name();
        }

        return matches(s);

      case BLOCK:
        return matches(block.getType().toString());
      case GROUND:
        return matches(block.getRelative(BlockFace.DOWN).getType().toString());
      default:
        return false;
    }
  }

  private boolean matches(String orig) {
    // Entries are split on commas with any spaces around them and compared ignoring case, so
    // "plains , Forest" matches FOREST; negated inverts both outcomes.
    for (String s : value.split("\\s*,\\s*")) {
      if (s.equalsIgnoreCase(orig)) {
        return !negated;
      }
    }

    return negated;
  }
}
