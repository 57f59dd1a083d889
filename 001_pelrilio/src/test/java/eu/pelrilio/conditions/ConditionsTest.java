/*
 * Builds a ConditionGroup from an XML snippet and checks it against a world, a block in it (or
 * null) and a MobCountSnapshot. The tests cover block positions, light, materials, time, weather,
 * mob counts, distances to players, biome names and malformed conditions. Every snippet is wrapped
 * in a root element, so each of its children becomes one condition, and the group passes only when
 * all of them pass.
 */
package eu.pelrilio.conditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.khorn.terraincontrol.TerrainControl;

import java.io.File;
import java.io.StringReader;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/** Condition groups read from XML and tested on a stand-in world, its blocks and a snapshot. */
public class ConditionsTest {
    /**
     * Each test gets a fresh temporary folder for the server root, so no world state carries over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Server server;
    private World world;
    /**
     * JUnit makes a new instance for each test, so this snapshot starts empty. Until fill is
     * called, every count is zero and there are no players.
     */
    private MobCountSnapshot mcs = new MobCountSnapshot();

    @Before
    public void setUp() {
        // The server is created with a single world called "world", which every test uses.
        server = new Server(tmp.getRoot(), List.of("world"));
        world = server.getWorld("world");
    }

    /**
     * Parsing is namespace-aware. An empty snippet gives a group with no conditions, which passes.
     */
    private boolean passes(String conditions, Block b) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        InputSource in = new InputSource(new StringReader("<g>" + conditions + "</g>"));
        return new ConditionGroup(f.newDocumentBuilder().parse(in).getDocumentElement()).passesAllConditions(world, b, mcs);
    }

    /**
     * Places n entities of the type at height 64 at the given x and z.
     */
    private void spawn(EntityType type, int n, double x, double z) {
        for (int i = 0; i < n; i++) world.spawnEntity(new Location(world, x, 64, z), type);
    }

    @Test
    public void positionsRangesLightAndBlocks() throws Exception {
        // The block is at -3 64 5 and ground is the block below it, at height 63.
        Block b = world.getBlockAt(-3, 64, 5);
        Block ground = b.getRelative(0, -1, 0);
        // "-5--1" holds -3. " 9 - 1 " allows spaces around the dash and is swapped to 1..9, which
        // holds 5. In "7, -3" one range matching is enough, and both x conditions must pass.
        assertTrue(passes("<x>-5--1</x><y>64</y><z> 9 - 1 </z><x>7, -3</x>", b));
        assertFalse(passes("<x>0-5</x>", b));
        assertFalse(passes("<y>65-70</y>", b));
        // Spawn is at 0 64 0: 5.83 blocks away, rounded to 6.
        assertTrue(passes("<blocks-from-spawn>6</blocks-from-spawn>", b));
        assertFalse(passes("<blocks-from-spawn>0-5</blocks-from-spawn>", b));
        // The expectations say the block at height 64 has full sky light and counts as outside,
        // while the one below it has no light and counts as inside.
        assertTrue(passes("<sky-light>15</sky-light><light>15</light><block-light>0</block-light><outside/>", b));
        assertTrue(passes("<sky-light>0</sky-light><light>0</light><inside/>", ground));
        assertFalse(passes("<inside/>", b));
        assertFalse(passes("<outside/>", ground));
        // The block at 64 is expected to be air over grass, and the one below grass over dirt;
        // only the lower one is solid.
        assertTrue(passes("<block>stone, air</block><ground>grass</ground><ground-is-solid/>", b));
        assertTrue(passes("<block>grass</block><ground>dirt</ground><block-is-solid/>", ground));
        assertFalse(passes("<block-is-solid/>", b));
        assertFalse(passes("<ground>stone</ground>", b));
        // Without a block every block condition fails.
        for (String c : new String[] {"<x>-100-100</x>", "<blocks-from-spawn>0-1000</blocks-from-spawn>", "<light>0-15</light>",
                "<block>air</block>", "<ground-is-solid/>", "<outside/>", "<inside/>", "<biome>plains</biome>"})
            assertFalse(c, passes(c, null));
    }

    @Test
    public void timeWeatherWorldAndChance() throws Exception {
        // 3 * 24000 + 14000 = 86000. That is time 14000 of day index 3, so 13000-23000 matches and
        // moon phase 3 is expected to pass.
        world.setFullTime(3 * 24000 + 14000);
        Calendar now = Calendar.getInstance();
        // The month comes straight from Calendar.MONTH, which counts from zero, so the month
        // condition is expected to use that same numbering.
        assertTrue(passes("<world-time>13000-23000</world-time><moon-phase>3</moon-phase><date>" + now.get(Calendar.DATE)
                + "</date><month>" + now.get(Calendar.MONTH) + "</month>", null));
        assertFalse(passes("<world-time>0-12999</world-time>", null));
        assertFalse(passes("<moon-phase>2</moon-phase>", null));
        // One month ahead must fail. In December this gives 12, which still matches no Calendar
        // month.
        assertFalse(passes("<month>" + (now.get(Calendar.MONTH) + 1) + "</month>", null));
        // The test world starts dry and calm with a FLAT map type, so a world-type list passes
        // when any of its entries matches.
        assertTrue(passes("<not-raining/><not-stormy/><world-type>nether, normal</world-type><map-type>FLAT</map-type>", null));
        assertFalse(passes("<raining/>", null));
        assertFalse(passes("<map-type>normal</map-type>", null));
        // Storm without thunder counts as raining but not stormy. Thundering is set after that to
        // make stormy pass.
        world.setStorm(true);
        assertTrue(passes("<raining/><not-stormy/>", null));
        assertFalse(passes("<stormy/>", null));
        world.setThundering(true);
        // A success rate of 100 is expected always to pass and 0 never to pass.
        assertTrue(passes("<stormy/><success-rate>100</success-rate>", null));
        assertFalse(passes("<not-stormy/>", null));
        assertFalse(passes("<success-rate>0</success-rate>", null));
    }

    @Test
    public void everyMobCountAndItsPerPlayerForm() throws Exception {
        // The element names line up by index with the entity types below.
        String[] names = {"bats", "blazes", "cave-spiders", "chickens", "cows", "creepers", "ender-dragons", "endermen", "ghasts",
                "giants", "horses", "iron-golems", "magma-cubes", "mushroom-cows", "ocelots", "pigs", "pig-zombies", "sheep",
                "silverfish", "skeletons", "slimes", "snowmen", "spiders", "squid", "villagers", "witches", "withers", "wolves",
                "zombies"};
        EntityType[] types = {EntityType.BAT, EntityType.BLAZE, EntityType.CAVE_SPIDER, EntityType.CHICKEN, EntityType.COW,
                EntityType.CREEPER, EntityType.ENDER_DRAGON, EntityType.ENDERMAN, EntityType.GHAST, EntityType.GIANT,
                EntityType.HORSE, EntityType.IRON_GOLEM, EntityType.MAGMA_CUBE, EntityType.MUSHROOM_COW, EntityType.OCELOT,
                EntityType.PIG, EntityType.PIG_ZOMBIE, EntityType.SHEEP, EntityType.SILVERFISH, EntityType.SKELETON,
                EntityType.SLIME, EntityType.SNOWMAN, EntityType.SPIDER, EntityType.SQUID, EntityType.VILLAGER,
                EntityType.WITCH, EntityType.WITHER, EntityType.WOLF, EntityType.ZOMBIE};
        // Type i gets i + 1 entities, so there is 1 bat, 5 cows and 29 zombies.
        for (int i = 0; i < types.length; i++) spawn(types[i], i + 1, 0, 0);
        // With two players, per-player values are count / 2 rounded down. For example, 5 cows give
        // 2 per player.
        server.console("join steve");
        server.console("join alex");
        mcs.fill(world.getLivingEntities());
        for (int i = 0; i < types.length; i++) {
            String n = names[i];
            // For cows (i = 4) this reads <cows>5</cows><cows-per-player>2</cows-per-player>.
            assertTrue(n, passes("<" + n + ">" + (i + 1) + "</" + n + "><" + n + "-per-player>" + (i + 1) / 2 + "</" + n + "-per-player>", null));
            // A count one below the real one must fail, which shows the range is matched exactly.
            assertFalse(n, passes("<" + n + ">" + i + "</" + n + ">", null));
        }
        // Categories: 3 zombies and a pig zombie are hostile; a snowman counts only in the total.
        for (org.bukkit.entity.LivingEntity le : world.getLivingEntities())
            if (le.getType() != EntityType.PLAYER) le.remove();
        spawn(EntityType.ZOMBIE, 3, 0, 0);
        spawn(EntityType.PIG_ZOMBIE, 1, 0, 0);
        spawn(EntityType.COW, 2, 0, 0);
        spawn(EntityType.SQUID, 1, 0, 0);
        spawn(EntityType.BAT, 1, 0, 0);
        spawn(EntityType.SNOWMAN, 1, 0, 0);
        mcs.fill(world.getLivingEntities());
        // There are 3 zombies, a pig zombie, 2 cows, a squid, a bat and a snowman, so total 9
        // gives 4 per player. Hostile is 4 (2 per player), animal 2 (1), and water and ambient 1
        // each (0 per player).
        assertTrue(passes("<players>2</players><hostile-mobs>4</hostile-mobs><hostile-mobs-per-player>2</hostile-mobs-per-player>"
                + "<animal-mobs>2</animal-mobs><animal-mobs-per-player>1</animal-mobs-per-player><water-mobs>1</water-mobs>"
                + "<water-mobs-per-player>0</water-mobs-per-player><ambient-mobs>1</ambient-mobs><ambient-mobs-per-player>0"
                + "</ambient-mobs-per-player><total-mobs>9</total-mobs><total-mobs-per-player>4</total-mobs-per-player>", null));
        // With no players a per-player count is the whole count.
        for (org.bukkit.entity.LivingEntity le : world.getPlayers()) le.remove();
        mcs.fill(world.getLivingEntities());
        // After the players are removed and the snapshot is filled again, 3 zombies stay 3 per
        // player.
        assertTrue(passes("<players>0</players><zombies-per-player>3</zombies-per-player><total-mobs>9</total-mobs>", null));
    }

    @Test
    public void distancesToEveryPlayer() throws Exception {
        // The block is at 3 64 4, measured against the players who join below.
        Block b = world.getBlockAt(3, 64, 4);
        // No players: nothing to fail.
        assertTrue(passes("<blocks-from-player>100</blocks-from-player>", b));
        // The players stand at heights 64 and 66, so their y distances from the block are 0 and 2.
        server.console("join steve world 0.9 64 0");
        server.console("join alex world 10 66 0");
        mcs.fill(world.getLivingEntities());
        // steve is 4.52 blocks away (rounded to 5), 2.1 along x (truncated to 2); alex 8.3 (8), 7 along x.
        assertTrue(passes("<blocks-from-player>5-8</blocks-from-player><x-blocks-from-player>2-7</x-blocks-from-player>"
                + "<y-blocks-from-player>0-2</y-blocks-from-player><z-blocks-from-player>4</z-blocks-from-player>", b));
        // 0-7 leaves out the second player's distance of 8, so the group fails; every player has
        // to fall in the range.
        assertFalse(passes("<blocks-from-player>0-7</blocks-from-player>", b));
        assertFalse(passes("<x-blocks-from-player>3-7</x-blocks-from-player>", b));
        assertFalse(passes("<y-blocks-from-player>0-1</y-blocks-from-player>", b));
        // Without a block the distance condition fails even though players are known.
        assertFalse(passes("<blocks-from-player>0-100</blocks-from-player>", null));
    }

    @Test
    public void biomeByNameOrThroughTerrainControl() throws Exception {
        // The biome is set for column 3, 4, which is the column of the block below.
        world.setBiome(3, 4, Biome.EXTREME_HILLS);
        Block b = world.getBlockAt(3, 64, 4);
        // Before any plugin is loaded, biome names match the enum name with underscores, and a
        // name with a space fails.
        assertTrue(passes("<biome>desert, extreme_hills</biome>", b));
        assertFalse(passes("<biome>extreme hills</biome>", b));
        // Loads the plugin jar that holds the imported terrain class and enables it. After that
        // the spaced display name matches and the enum name no longer does.
        server.load(new File(TerrainControl.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        server.enablePlugins();
        assertTrue(passes("<biome>desert, Extreme Hills</biome>", b));
        assertFalse(passes("<biome>extreme_hills</biome>", b));
        // Stops the server so the loaded plugin does not carry past this test.
        server.stop();
    }

    @Test
    public void badConditionsStopTheGroup() throws Exception {
        for (String c : new String[] {"<colour>red</colour>", "<x>1..5</x>", "<y>-</y>", "<block>unobtainium</block>",
                "<success-rate>often</success-rate>"}) {
            // Each of these inputs is expected to throw IllegalArgumentException, whether the
            // group is being built or evaluated. NumberFormatException counts because it extends
            // IllegalArgumentException. The AssertionError from fail is not caught, so a snippet
            // that does not throw fails the test.
            try {
                passes(c, null);
                fail(c);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
