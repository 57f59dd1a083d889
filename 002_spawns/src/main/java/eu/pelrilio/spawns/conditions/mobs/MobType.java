/*
 * Matches an entity by its type name, the toString of getType(), against the configured strings.
 * TestResult reads the name once and reports it with the match result.
 */
package eu.pelrilio.spawns.conditions.mobs;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.LivingEntity;
import org.w3c.dom.Element;

public class MobType extends StringCondition implements MobCondition
{
  public MobType(Element element) throws XPathExpressionException
  {
    super(element);
  }

  @Override
  public boolean Passes(LivingEntity mob)
  {
    return Matches(mob.getType().toString());
  }

  @Override
  public String TestResult(LivingEntity mob)
  {
    String s = mob.getType().toString();
    return TestType(s, Matches(s));
  }
}
