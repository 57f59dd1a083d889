/*
 * Holds a yes/no setting read from a config element, and a missing element falls back to the
 * defaults kept in Config. An unrecognised word such as RANDOM leaves the value unset, so each
 * read draws a fresh coin flip from Config.random. value also honours the empty-chance roll
 * inherited from Debuggable, while defaultValue does not.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.Debug;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class BoolValue extends Debuggable {
  private Boolean value;

  public static enum ConfigString {
    FALSE,
    NO,
    RANDOM,
    TRUE,
    YES
  }

  /**
   * Looks for the child element named by configString; without one it builds from the Config
   * default string, and with no default either it returns an empty BoolValue.
   */
  public static <E extends Enum> BoolValue get(E configString, Element element)
      throws XPathExpressionException {
    Element el = Config.element(configString, element);
    if (el == null) {
      String s = Config.defaultValue(configString);
      if (s == null) {
        return new BoolValue();
      } else {
        return new BoolValue(configString, s);
      }
    } else {
      return new BoolValue(configString, el);
    }
  }

  protected BoolValue() {
  }

  protected <E extends Enum> BoolValue(E configString, String value) {
    super(configString);
    this.value = parseString(value);
  }

  protected <E extends Enum> BoolValue(E configString, Element element) {
    super(configString, element);
    switch (element.getTextContent().toUpperCase()) {
      case "TRUE":
      case "YES":
        this.value = true;
        break;
      case "FALSE":
      case "NO":
        this.value = false;
        break;
    }
  }

  public boolean defaultValue(boolean def) {
    if (empty) {
      return def;
    }

    if (this.value == null) {
      return Config.random();
    } else {
      return this.value;
    }
  }

  /**
   * Returns null when the setting is empty or when the empty-chance roll in canUse fails, so
   * callers must treat null apart from false.
   */
  public Boolean value() {
    if (empty || !canUse()) {
      return null;
    }

    if (this.value == null) {
      return Config.random();
    } else {
      return this.value;
    }
  }

  public static Boolean parseString(String value) {
    switch (value.toUpperCase()) {
      case "FALSE":
      case "NO":
        return false;
      case "TRUE":
      case "YES":
        return true;
      default:
        return null;
    }
  }

  /**
   * As parseString, with def for unrecognised text.
   */
  public static boolean parseString(String value, boolean def) {
    Boolean b = parseString(value);
    return b == null ? def : b;
  }

  @Override
  public void debug() {
    if (empty) {
      return;
    }
    Debug.add(configString.replaceAll("_", "-") + ": "
        + (value == null ? "RANDOM" : value));
  }
}
