/*
 * Counts mobs in a world and tests the count against the inherited value ranges, including the
 * per-player division. The constructor reads optional mob-type, hub-id, mob-id, pack-id and
 * timer-id attributes. passes counts live entities directly when no id filter is set or the
 * database is off. Otherwise it counts MobData rows from the plugin database that match every
 * given id and, when a mob type is set, belong to live entities of that type.
 */
package eu.pelrilio.spawns.conditions;

import com.avaje.ebean.Query;

import eu.pelrilio.spawns.MobData;
import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.mobs.MobCounter;
import eu.pelrilio.spawns.spawning.Mob;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.WaterMob;
import org.w3c.dom.Element;

public class WorldCountCondition extends ValueRangeCondition {
  private String mob_type;
  private String mob_id;
  private String pack_id;
  private String hub_id;
  private String timer_id;

  /**
   * Names of the id attributes; Config.attribute turns each into its lower-case hyphenated form,
   * such as hub-id.
   */
  public static enum ConfigString {
    HUB_ID,
    MOB_ID,
    PACK_ID,
    TIMER_ID
  }

  public WorldCountCondition(Element element, ConditionType conditionType,
      String input) throws XPathExpressionException {
    super(element, conditionType, input);

    mob_type = Config.attribute(Mob.ConfigString.MOB_TYPE, element);
    hub_id = Config.attribute(ConfigString.HUB_ID, element);
    mob_id = Config.attribute(ConfigString.MOB_ID, element);
    pack_id = Config.attribute(ConfigString.PACK_ID, element);
    timer_id = Config.attribute(ConfigString.TIMER_ID, element);

    if (mob_type != null) {
      mob_type = mob_type.toUpperCase();
    }
  }

  @Override
  public boolean passes(World world, Block block, Player player,
      MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter) {
    // Without id filters (or without a database) the live entity count is used directly
    Deque<String> mobs = null;
    if (mob_type != null) {
      mobs = TargetedEntities(world);
      if (!NeedsDB() || !Config.useDatabase) {
        return matches(world, mobs.size());
      }
    } else if (!NeedsDB() || !Config.useDatabase) {
      // Without a mob type every living entity in the world counts.
      return matches(world, world.getLivingEntities().size());
    }

    // Each given id adds a case-insensitive equality on its column, and all added conditions must
    // hold for a row to count.
    Query<MobData> query = Spawns.instance.getDatabase().createQuery(MobData.class);

    if (hub_id != null) {
      query.where().add(
          Spawns.instance.getDatabase().getExpressionFactory().ieq("hub_id", hub_id));
    }
    if (mob_id != null) {
      query.where().add(
          Spawns.instance.getDatabase().getExpressionFactory().ieq("mob_id", mob_id));
    }
    if (pack_id != null) {
      query.where().add(
          Spawns.instance.getDatabase().getExpressionFactory().ieq("pack_id", pack_id));
    }
    if (timer_id != null) {
      query.where().add(
          Spawns.instance.getDatabase().getExpressionFactory().ieq("timer_id", timer_id));
    }
    // With a mob type, rows are also limited to ids found among the UUID strings of that type's
    // live entities in this world.
    if (mobs != null) {
      query.where().add(
          Spawns.instance.getDatabase().getExpressionFactory().in("id", mobs));
    }

    return matches(world, query.findList().size());
  }

  /**
   * True when any id filter is set; only then can the database query narrow the count.
   */
  private boolean NeedsDB() {
    return hub_id != null || mob_id != null || pack_id != null || timer_id != null;
  }

  /**
   * Collects the UUID strings of the world's entities of mob_type: AMBIENT, ANIMAL, HOSTILE and
   * WATER select Bukkit's Ambient, Animals, Monster and WaterMob groups. Any other text must be an
   * EntityType constant name, because EntityType.valueOf throws IllegalArgumentException
   * otherwise.
   */
  private Deque<String> TargetedEntities(World world) {
    Deque<String> out = new ArrayDeque<>();

    switch (mob_type) {
      case "AMBIENT":
        for (LivingEntity le : world.getEntitiesByClass(Ambient.class)) {
          out.add(le.getUniqueId().toString());
        }
        break;
      case "ANIMAL":
        for (LivingEntity le : world.getEntitiesByClass(Animals.class)) {
          out.add(le.getUniqueId().toString());
        }
        break;
      case "HOSTILE":
        for (LivingEntity le : world.getEntitiesByClass(Monster.class)) {
          out.add(le.getUniqueId().toString());
        }
        break;
      case "WATER":
        for (LivingEntity le : world.getEntitiesByClass(WaterMob.class)) {
          out.add(le.getUniqueId().toString());
        }
        break;
      default:
        EntityType et = EntityType.valueOf(mob_type);
        for (Entity le : world.getEntitiesByClass(et.getEntityClass())) {
          out.add(le.getUniqueId().toString());
        }
        break;
    }

    return out;
  }
}
