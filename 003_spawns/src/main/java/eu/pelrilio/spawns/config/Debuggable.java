/*
 * Base for config values that can be marked empty and can carry an empty-chance percentage;
 * subclasses call canUse to decide, on each read, whether to act as if the value were absent.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.Debug;

import org.w3c.dom.Element;

public class Debuggable {
  public static enum ConfigString {
    EMPTY_CHANCE
  }

  public boolean empty = false;
  protected String configString;
  protected Double emptyChance;

  public Debuggable() {
    empty = true;
  }

  public <E extends Enum> Debuggable(E configString) {
    this.configString = configString.toString();
  }

  public <E extends Enum> Debuggable(E configString, Element element) {
    this.configString = configString.toString();
    String s = Config.attribute(ConfigString.EMPTY_CHANCE, element);
    if (s != null) {
      // The attribute is a percentage: "25" becomes 0.25, and canUse then fails whenever the
      // random double is at most 0.25, about a quarter of reads.
      this.emptyChance = Double.parseDouble(s) / 100;
    }
  }

  protected boolean canUse() {
    return emptyChance == null || Config.randomDouble() > emptyChance;
  }

  public void debug() {
    Debug.add(configString.replaceAll("_", "-"));
    Debug.inc();
  }
}
