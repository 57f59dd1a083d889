/*
 * Builds a condition group from an XML string and evaluates it against the world, a chosen block,
 * the player steve and up to three mob counters, asserting which conditions pass. Each test starts
 * the server through ServerTest and sets the world's time, weather, biome or blocks before it
 * evaluates, because evaluation reads the world as it stands. The block field is shared state, so
 * every evaluation uses whatever block the test last assigned, including null. check wraps each
 * condition in its own select-if, so each condition is asserted alone and never combined with the
 * others.
 */
package eu.pelrilio.spawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.khorn.terraincontrol.TerrainControl;

import eu.pelrilio.spawns.conditions.ConditionGroup;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.io.File;
import java.io.StringReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Condition groups as the world files hold them, on the stand-in's worlds. */
public class ConditionTest extends ServerTest {
	/**
	 * The block each condition is judged at; tests set it before evaluating, and null tests how
	 * conditions behave without a block.
	 */
	private Block block;

	/**
	 * Parses with a namespace-aware DOM parser, builds the group from the root element and
	 * evaluates it with steve as the player; the counters go in as timer, hub and pack, in that
	 * order, and any may be null.
	 */
	private boolean group(String xml, MobCounter timer, MobCounter hub, MobCounter pack) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element el = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		return new ConditionGroup(el).passesAllConditions(world, block, server.getPlayer("steve"), timer, hub, pack);
	}

	/**
	 * The condition text is the assertion message, so a failure names the condition that broke.
	 */
	private void check(boolean expected, String... conditions) throws Exception {
		for (String c : conditions)
			assertEquals(c, expected, group("<select-if>" + c + "</select-if>", null, null, null));
	}

	@Test
	public void everyWorldAndBlockType() throws Exception {
		start();
		run("join steve", "weather world thunder");
		// Three whole days plus 14000 ticks: the assertions below expect moon phase 3 and a time
		// of day inside 13000..23000.
		world.setFullTime(3 * 24000 + 14000);
		world.setBiome(3, 4, Biome.EXTREME_HILLS);
		block = world.getBlockAt(3, 64, 4);
		// Date conditions are checked against the clock at run time; Calendar.MONTH counts January
		// as 0, so the expected month uses that numbering.
		Calendar now = Calendar.getInstance();
		check(true, "<biome>desert, extreme_hills</biome>", "<block>air</block>", "<ground>GRASS</ground>",
				"<block-is-solid>no</block-is-solid>", "<ground-is-solid>yes</ground-is-solid>", "<inside>false</inside>",
				"<outside>true</outside>", "<light>15</light>", "<block-light>0</block-light>", "<sky-light>13..</sky-light>",
				"<x>3</x>", "<y>..64</y>", "<z>1/4</z>", "<blocks-from-spawn>5</blocks-from-spawn>",
				"<blocks-from-player>4</blocks-from-player>", "<x-blocks-from-player>3</x-blocks-from-player>",
				"<y-blocks-from-player>0</y-blocks-from-player>", "<z-blocks-from-player>4</z-blocks-from-player>",
				"<date>" + now.get(Calendar.DAY_OF_MONTH) + "</date>", "<month>" + now.get(Calendar.MONTH) + "</month>",
				"<moon-phase>3</moon-phase>", "<world-time>13000..23000</world-time>", "<raining>true</raining>",
				"<stormy>true</stormy>", "<world-name>WORLD</world-name>", "<map-type>flat</map-type>",
				"<world-type>normal</world-type>", "<percent>100</percent>");
		check(false, "<biome>plains</biome>", "<block>stone</block>", "<ground-is-solid>no</ground-is-solid>",
				"<inside>true</inside>", "<sky-light>..12</sky-light>", "<x>4</x>", "<percent>0</percent>",
				"<stormy>false</stormy>", "<moon-phase>0..2</moon-phase>", "<world-name>nether</world-name>");
		// A roof makes the block inside; block conditions fail without a block.
		world.getBlockAt(3, 70, 4).setType(Material.STONE);
		check(true, "<inside>true</inside>", "<sky-light>0</sky-light>");
		block = null;
		check(false, "<block>air</block>", "<x>0..</x>");
	}

	@Test
	public void targetsAndAnyMode() throws Exception {
		start();
		block = world.getBlockAt(3, 64, 4);
		// Target attributes move the point judged: y - 1 from 64 gives 63, the grass below, and
		// x+2 from 3 gives 5. An unknown condition element is passed over, so the last group
		// passes on its x alone.
		check(true, "<block target-y=\"y - 1\">grass</block>", "<block target-y=\"0\">bedrock</block>",
				"<x target-x=\"x+2\" target-z=\"-4\">5</x>", "<world-name target-world=\"nether\">nether</world-name>",
				"<block target-world=\"nether\" target-y=\"63\">grass</block>",
				"<blocks-from-spawn target-world=\"nether\">5</blocks-from-spawn>", "<x>3</x><no-such-condition>1</no-such-condition>");
		// A world that doesn't exist fails, and air at y 63 fails because that block is grass.
		check(false, "<world-name target-world=\"nowhere\">nowhere</world-name>", "<block target-y=\"y-1\">air</block>");
		// With all-must-pass false, one passing child is enough; by default both must pass, and no
		// with two failing children still fails.
		assertTrue(group("<select-if all-must-pass=\"false\"><x>0</x><x>3</x></select-if>", null, null, null));
		assertFalse(group("<select-if><x>0</x><x>3</x></select-if>", null, null, null));
		assertFalse(group("<select-if all-must-pass=\"no\"><x>0</x><x>1</x></select-if>", null, null, null));
		// Words that are not yes or no leave the defaults: all must pass, not per player.
		assertFalse(group("<select-if all-must-pass=\"maybe\"><x>0</x><x per-player=\"random\">3</x></select-if>", null, null, null));
	}

	@Test
	public void distancesCountFromTheNearestPlayer() throws Exception {
		start();
		// steve stands on the judged block and alex far off, so the zero distances show that the
		// nearer player is used.
		run("join steve world 3 64 4", "join alex world 40 64 40");
		block = world.getBlockAt(3, 64, 4);
		check(true, "<blocks-from-player>0</blocks-from-player>", "<x-blocks-from-player>0</x-blocks-from-player>",
				"<z-blocks-from-player>0</z-blocks-from-player>");
	}

	@Test
	public void hasSpawnedReadsItsCounter() throws Exception {
		start();
		run("join steve", "join alex");
		// Two zombies recorded as walker and two cows with no id: four in all.
		MobCounter c = new MobCounter();
		c.addMob(EntityType.ZOMBIE, "walker");
		c.addMob(EntityType.ZOMBIE, "walker");
		c.addMob(EntityType.COW, null);
		c.addMob(EntityType.COW, null);
		// The root here is if, not select-if, and the group still reads its children; mob-type
		// walker matches the two walker entries.
		assertTrue(group("<if><hub-has-spawned>4</hub-has-spawned></if>", null, c, null));
		assertTrue(group("<if><hub-has-spawned mob-type=\"walker\">2</hub-has-spawned></if>", null, c, null));
		assertTrue(group("<if><timer-has-spawned mob-type=\"hostile\">2</timer-has-spawned></if>", c, null, null));
		// Two cows shared by two joined players give 1 per player.
		assertTrue(group("<if><pack-has-spawned mob-type=\"animal\" per-player=\"true\">1</pack-has-spawned></if>", null, null, c));
		// No pack counter is given, so pack-has-spawned fails even though the other two counters
		// hold four mobs.
		assertFalse(group("<if><pack-has-spawned>4</pack-has-spawned></if>", c, c, null));
	}

	@Test
	public void worldHasSpawnedCountsLiveMobsOrRecordedIds() throws Exception {
		start();
		run("join steve", "spawn ZOMBIE world 3 64 3", "spawn COW world 5 64 5", "as steve spawn-mob walker", "time world 14000", "tick 220");
		long timed = Spawns.instance.getDatabase().find(MobData.class).findList().stream().filter(r -> "NIGHT".equals(r.getTimerId())).count();
		assertTrue(timed > 0);
		// Expected counts are read from the world at assertion time, so they include whatever the
		// timer added. Ids match regardless of case, night against NIGHT, and mob-type with mob-id
		// must both hold, so no cow counts as a walker.
		check(true, "<world-has-spawned mob-type=\"zombie\">" + world.getEntitiesByClass(Zombie.class).size() + "</world-has-spawned>",
				"<world-has-spawned mob-type=\"animal\">" + world.getEntitiesByClass(Animals.class).size() + "</world-has-spawned>",
				"<world-has-spawned mob-id=\"walker\">1..</world-has-spawned>",
				"<world-has-spawned mob-type=\"cow\" mob-id=\"walker\">0</world-has-spawned>",
				"<world-has-spawned timer-id=\"night\" hub-id=\"near-player\" pack-id=\"walkers\">" + timed + "</world-has-spawned>",
				"<world-has-spawned>" + world.getLivingEntities().size() + "</world-has-spawned>");
	}

	@Test
	public void biomeThroughTerrainControl() throws Exception {
		// Loads TerrainControl from the location its classes came from, before Spawns, so biome
		// names are read through it.
		start(new File(TerrainControl.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		world.setBiome(3, 4, Biome.EXTREME_HILLS);
		block = world.getBlockAt(3, 64, 4);
		check(true, "<biome>Extreme Hills</biome>");
		check(false, "<biome>extreme_hills</biome>");
	}
}
