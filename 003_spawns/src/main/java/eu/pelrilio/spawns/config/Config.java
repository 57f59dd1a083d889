/*
 * Loads the plugin's XML configuration and offers static helpers for reading it. Load creates the
 * single shared instance and must run before any helper that uses it, since element, children,
 * defaultValue and the random methods depend on that instance. setup starts an optional background
 * version check, sets the database switch, records defaults for timer, hub and pack settings, and
 * loads the mob list from its own file. Config names passed as enum constants become lower-case,
 * hyphenated XML names.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.spawning.Hub;
import eu.pelrilio.spawns.spawning.Mob;
import eu.pelrilio.spawns.spawning.Pack;
import eu.pelrilio.spawns.spawning.Testable;
import eu.pelrilio.spawns.spawning.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Config {
  // Singleton
  private static Config instance;

  public static enum ConfigString {
    CHECK_FOR_NEWER_VERSION,
    USE_DATABASE
  }

  /**
   * Default text for each config key, stored upper-cased; makeDefault fills it and defaultValue
   * reads it.
   */
  private Map<Enum, String> defaults = new HashMap<>();
  private XPath xpath = XPathFactory.newInstance().newXPath();
  private Random RNG = new Random();

  public static boolean useDatabase = true;

  public static void Load(File f) throws XPathExpressionException {
    instance = new Config();

    // "*" selects the root element of the file, whatever its name.
    Element element = element("*", f);

    instance.setup(element);
  }

  private void setup(Element element) throws XPathExpressionException {
    // Are we checking for newer version while starting?
    if (element(ConfigString.CHECK_FOR_NEWER_VERSION, element) != null) {
      Bukkit.getServer().getScheduler()
          .runTaskAsynchronously(Spawns.instance, new Runnable() {
            @Override
            public void run() {
              checkVersion();
            }
          });
    }

    Element el = element(ConfigString.USE_DATABASE, element);
    if (el != null) {
      // Accepts the same words as BoolValue.parseString, with any white space around them;
      // other text keeps the database on.
      useDatabase = BoolValue.parseString(el.getTextContent().trim(), true);
    }

    makeDefault(Timer.ConfigString.INTERVAL, "1", element);
    makeDefault(Timer.ConfigString.UNIQUE_HUB_CHUNKS, "false", element);

    makeDefault(Hub.ConfigString.HUB_ATTEMPTS, "9", element);
    makeDefault(Hub.ConfigString.HUB_RANGE, "20", element);
    makeDefault(Hub.ConfigString.UNIQUE_PACK_BLOCKS, "false", element);

    makeDefault(Pack.ConfigString.INCLUDE_BASE_MOB, "true", element);
    makeDefault(Pack.ConfigString.PACK_ATTEMPTS, "12", element);
    makeDefault(Pack.ConfigString.PACK_RANGE, "20", element);
    makeDefault(Pack.ConfigString.UNIQUE_MOB_BLOCKS, "false", element);

    // The mob list lives in a file named after the MOBS key in lower case; Mob.createMobList
    // receives null when that file's root has no children.
    File f = Spawns.getFile(Pack.ConfigString.MOBS.toString().toLowerCase());
    if (f.exists()) {
      Mob.createMobList(children("*", f));

      if (Mob.MOBS.isEmpty()) {
        return;
      }

      Debug.add("mobs.xml");
      Debug.add("--------");

      for (Mob m : Mob.MOBS.values()) {
        m.debug(Testable.ConfigString.SELECT_IF);
        Debug.reset();
      }

      Debug.add("________");
      Debug.add("");
    }
  }

  private <E extends Enum> void makeDefault(E configString,
      String def, Element element) throws XPathExpressionException {
    // The path goes through element, which lower-cases and hyphenates it, so HUB_ATTEMPTS is
    // looked up as defaults/hub-attempts; given and built-in defaults are both stored upper-cased,
    // so "false" is kept as FALSE.
    Element el = element("defaults/" + configString, element);
    if (el == null) {
      defaults.put(configString, def.toUpperCase());
    } else {
      defaults.put(configString, el.getTextContent().toUpperCase().trim());
    }
  }

  private void checkVersion() {
    // The spawns.files.url system property points the check at another address.
    try (InputStream is = new URL(System.getProperty("spawns.files.url",
        "https://api.curseforge.com/servermods/files?projectIds=60690")).openStream()) {
      BufferedReader br = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

      // Only the first line of the reply is parsed, as a JSON array whose last entry is taken as
      // the newest file; that entry's name is compared as text, ignoring case, with the running
      // plugin version. Any exception, including a reply that is not an array, is caught and
      // logged as severe.
      JSONArray array = (JSONArray) JSONValue.parse(br.readLine());
      if (array.size() > 0) {
        JSONObject latest = (JSONObject) array.get(array.size() - 1);
        if (latest == null) {
          return;
        }

        String s = (String) latest.get("name");
        if (s == null || s.isEmpty()) {
          return;
        }

        if (s.compareToIgnoreCase(Spawns.instance.getDescription().getVersion()) > 0) {
          log(Spawns.instance, "Version " + s + " is available!");
        }
      }
    } catch (Exception e) {
      error(Spawns.instance, "Couldn't contact BukkitDev to check versions.  Will try again next time the plugin starts");
    }
  }

  public static void log(JavaPlugin plugin, Object o) {
    plugin.getLogger().info("" + o);
  }

  public static void log(Object o) {
    Bukkit.getLogger().info("" + o);
  }

  public static void error(JavaPlugin plugin, Object o) {
    plugin.getLogger().severe("" + o);
  }

  public static void error(Object o) {
    Bukkit.getLogger().severe("" + o);
  }

  /**
   * Turns the key into its attribute name, so EMPTY_CHANCE reads empty-chance; a missing or empty
   * attribute gives null, and a value such as " Zombie Pigman " comes back as ZOMBIEPIGMAN.
   */
  public static <E extends Enum> String attribute(E configString, Element element) {
    if (element == null) {
      return null;
    }

    String s = element.getAttribute(configString.toString().toLowerCase().replace("_", "-"));
    if (s == null || s.isEmpty()) {
      return null;
    }

    return s.trim().toUpperCase().replace(" ", "");
  }

  /**
   * The file is parsed again for each evaluation, and the first matching node is returned, or null
   * when nothing matches.
   */
  public static Element element(String eval, File source)
      throws XPathExpressionException {
    return (Element) instance.xpath.evaluate(eval, new InputSource(
        source.getAbsolutePath()), XPathConstants.NODE);
  }

  public static <E extends Enum> Element element(E eval, Element source)
      throws XPathExpressionException {
    return element(eval.toString(), source);
  }

  /**
   * A null source gives null; the expression is lower-cased with underscores turned into hyphens
   * before it is evaluated, so keys can be passed in enum form.
   */
  public static Element element(String eval, Element source)
      throws XPathExpressionException {
    return (source == null ? null : (Element) instance.xpath.evaluate(eval.toLowerCase().replaceAll("_", "-"),
        source, XPathConstants.NODE));
  }

  /**
   * Returns null rather than an empty deque when the root has no child elements, unlike
   * children(Element), which returns an empty deque.
   */
  public static Deque<Element> children(String eval, File source)
      throws XPathExpressionException {
    NodeList list = (NodeList) instance.xpath.evaluate(eval + "/*",
        new InputSource(source.getAbsolutePath()), XPathConstants.NODESET);
    if (list.getLength() == 0) {
      return null;
    }

    Deque<Element> out = new ArrayDeque<>();
    for (int i = 0; i < list.getLength(); i++) {
      out.add((Element) list.item(i));
    }

    return out;
  }

  public static Deque<Element> children(Element source)
      throws XPathExpressionException {
    Deque<Element> els = new ArrayDeque<>();

    NodeList list = (NodeList) instance.xpath.evaluate("*", source,
        XPathConstants.NODESET);
    for (int i = 0; i < list.getLength(); i++) {
      els.add((Element) list.item(i));
    }

    return els;
  }

  /**
   * Null when the named element is missing; an empty deque when it exists but has no children.
   */
  public static <E extends Enum> Deque<Element> children(E configString,
      Element source) throws XPathExpressionException {
    Element el = element(configString, source);
    if (el == null) {
      return null;
    }

    return children(el);
  }

  /**
   * Collects every element that matches the key, not just the first; the deque is empty when none
   * match.
   */
  public static <E extends Enum> Deque<Element> elements(E configString,
      Element source) throws XPathExpressionException {
    Deque<Element> els = new ArrayDeque<>();

    NodeList list = (NodeList) instance.xpath.evaluate(configString.toString().toLowerCase().replaceAll("_", "-"),
        source, XPathConstants.NODESET);
    for (int i = 0; i < list.getLength(); i++) {
      els.add((Element) list.item(i));
    }

    return els;
  }

  /**
   * Splits the element's text on '+', upper-cased and trimmed, so " zombie + skeleton " gives
   * ZOMBIE and SKELETON; null when the element is missing or its text is empty.
   */
  public static <E extends Enum> Deque<String> makeStringDeque(E configString,
      Element element) throws XPathExpressionException {
    Element el = element(configString, element);
    if (el == null) {
      return null;
    }

    String orig = el.getTextContent();
    if (orig == null || orig.isEmpty()) {
      return null;
    }

    Deque<String> temp = new ArrayDeque<>();
    for (String s : orig.trim().toUpperCase().split("\\+")) {
      temp.add(s.trim());
    }

    return temp;
  }

  public static <E extends Enum> String defaultValue(E configString) {
    return instance.defaults.get(configString);
  }

  public static boolean random() {
    return instance.RNG.nextBoolean();
  }

  /**
   * A null list gives null; an empty list makes Random.nextInt throw IllegalArgumentException.
   */
  public static <T> T random(List<T> list) {
    if (list == null) {
      return null;
    }

    return list.get(instance.RNG.nextInt(list.size()));
  }

  /**
   * A range of 0 gives 0 instead of letting nextInt throw; otherwise the result lies from 0 to
   * range - 1.
   */
  public static int randomInt(int range) {
    return (range == 0 ? 0 : instance.RNG.nextInt(range));
  }

  public static double randomDouble() {
    return instance.RNG.nextDouble();
  }
}
