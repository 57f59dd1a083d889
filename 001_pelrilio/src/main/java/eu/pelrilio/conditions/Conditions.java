/*
 * Static helpers read values from the children of a parsed XML element: comma-separated string
 * sets, integers with a default, lists of number ranges and block materials. It also holds the one
 * XPath object and the one Random shared by the condition and spawn classes, plus two log helpers.
 * Each lookup evaluates a child name relative to the given element and uses only the first match.
 * An absent child gives null or the supplied default, so callers can tell "not configured" apart
 * from "configured but empty".
 */
package eu.pelrilio.conditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.w3c.dom.Element;

/**
 * Shared helpers for reading the XML files, the one random source and logging. Lists in the files
 * are comma-separated.
 */
public class Conditions {

    /**
     * The element name of a condition gives its type: "blocks-from-spawn" is BLOCKS_FROM_SPAWN.
     */
    public static enum ConditionType {
        /**
         * ConditionGroup builds one Condition per child element, so each XML condition name must
         * match one of these constants once the name is converted.
         */
        X, Y, Z, DATE, MONTH, MOON_PHASE, WORLD_TIME, BLOCK_LIGHT, SKY_LIGHT, LIGHT,
        BLOCKS_FROM_SPAWN, X_BLOCKS_FROM_PLAYER, Y_BLOCKS_FROM_PLAYER, Z_BLOCKS_FROM_PLAYER,
        BLOCKS_FROM_PLAYER, PLAYERS,
        AMBIENT_MOBS, AMBIENT_MOBS_PER_PLAYER, ANIMAL_MOBS, ANIMAL_MOBS_PER_PLAYER,
        HOSTILE_MOBS, HOSTILE_MOBS_PER_PLAYER, WATER_MOBS, WATER_MOBS_PER_PLAYER,
        TOTAL_MOBS, TOTAL_MOBS_PER_PLAYER,
        BATS, BATS_PER_PLAYER, BLAZES, BLAZES_PER_PLAYER, CAVE_SPIDERS, CAVE_SPIDERS_PER_PLAYER,
        CHICKENS, CHICKENS_PER_PLAYER, COWS, COWS_PER_PLAYER, CREEPERS, CREEPERS_PER_PLAYER,
        ENDER_DRAGONS, ENDER_DRAGONS_PER_PLAYER, ENDERMEN, ENDERMEN_PER_PLAYER,
        GHASTS, GHASTS_PER_PLAYER, GIANTS, GIANTS_PER_PLAYER, HORSES, HORSES_PER_PLAYER,
        IRON_GOLEMS, IRON_GOLEMS_PER_PLAYER, MAGMA_CUBES, MAGMA_CUBES_PER_PLAYER,
        MUSHROOM_COWS, MUSHROOM_COWS_PER_PLAYER, OCELOTS, OCELOTS_PER_PLAYER,
        PIGS, PIGS_PER_PLAYER, PIG_ZOMBIES, PIG_ZOMBIES_PER_PLAYER, SHEEP, SHEEP_PER_PLAYER,
        SILVERFISH, SILVERFISH_PER_PLAYER, SKELETONS, SKELETONS_PER_PLAYER, SLIMES, SLIMES_PER_PLAYER,
        SNOWMEN, SNOWMEN_PER_PLAYER, SPIDERS, SPIDERS_PER_PLAYER, SQUID, SQUID_PER_PLAYER,
        VILLAGERS, VILLAGERS_PER_PLAYER, WITCHES, WITCHES_PER_PLAYER, WITHERS, WITHERS_PER_PLAYER,
        WOLVES, WOLVES_PER_PLAYER, ZOMBIES, ZOMBIES_PER_PLAYER,
        BIOME, WORLD_TYPE, MAP_TYPE, SUCCESS_RATE, BLOCK, GROUND,
        STORMY, NOT_STORMY, RAINING, NOT_RAINING, BLOCK_IS_SOLID, GROUND_IS_SOLID, INSIDE, OUTSIDE
    }

    /**
     * The XPath readers in both packages use this one object, in ConditionGroup, Pack, Mob and the
     * helpers below.
     */
    public static XPath xpath = XPathFactory.newInstance().newXPath();
    /**
     * ValueRange.getValue, getRandom and Pack.getMobToSpawn all draw from this one generator.
     */
    public static Random RNG = new Random();

    /**
     * Each line carries the source in brackets, e.g. "[spawns] message", at INFO level.
     */
    public static void log(String source, String message) {
        Bukkit.getLogger().info("[" + source + "] " + message);
    }

    /**
     * Same bracketed format, logged at SEVERE level.
     */
    public static void error(String source, String message) {
        Bukkit.getLogger().severe("[" + source + "] " + message);
    }

    /**
     * The entries of the named child, trimmed and upper-cased, or null when there is no such
     * child.
     */
    public static Set<String> createStringSet(String name, Element element) throws XPathExpressionException {
        // In NODE mode XPath returns the first match in document order, so a second child with the
        // same name is ignored.
        Element el = (Element) xpath.evaluate(name, element, XPathConstants.NODE);
        if (el == null) {
            return null;
        }
        Set<String> out = new HashSet<String>();
        // "grass, ,Stone,grass" splits into four pieces. The blank one is skipped and the rest
        // become GRASS and STONE, because the set merges duplicates. Present but empty text gives
        // an empty set, not null.
        for (String s : el.getTextContent().split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim().toUpperCase());
            }
        }
        return out;
    }

    public static int getInteger(String name, Element element, int def) throws XPathExpressionException {
        Element el = (Element) xpath.evaluate(name, element, XPathConstants.NODE);
        // Integer.parseInt throws NumberFormatException on text such as "5.0" or on an empty
        // element. For example, Pack gets 1 for spawn-attempts when that child is absent.
        return el == null ? def : Integer.parseInt(el.getTextContent().trim());
    }

    /**
     * Null when there is no such child.
     */
    public static List<ValueRange> createValueRangeList(String name, Element element) throws XPathExpressionException {
        Element el = (Element) xpath.evaluate(name, element, XPathConstants.NODE);
        // An absent child gives null, while an element with blank text gives an empty list.
        return el == null ? null : createValueRangeList(el.getTextContent());
    }

    /**
     * "1-5, 10" gives two ranges. Empty text gives an empty list.
     */
    public static List<ValueRange> createValueRangeList(String text) {
        List<ValueRange> out = new ArrayList<ValueRange>();
        // The text is split only on commas, so the dashes inside "-10--5" stay within one piece.
        // ValueRange trims the untrimmed piece itself.
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(new ValueRange(s));
            }
        }
        return out;
    }

    /**
     * "grass, stone" gives GRASS and STONE. An unknown name throws IllegalArgumentException.
     */
    public static List<Material> createMaterialList(String text) {
        List<Material> out = new ArrayList<Material>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                // "cave spider" and "cave-spider" both become CAVE_SPIDER. Material.valueOf throws
                // IllegalArgumentException for any name that is not a constant.
                out.add(Material.valueOf(s.trim().toUpperCase().replace("-", "_").replace(" ", "_")));
            }
        }
        return out;
    }

    public static ValueRange getRandom(List<ValueRange> list) {
        // Random.nextInt needs a positive bound, so an empty list throws IllegalArgumentException.
        // Callers must pass a non-empty list.
        return list.get(RNG.nextInt(list.size()));
    }
}
