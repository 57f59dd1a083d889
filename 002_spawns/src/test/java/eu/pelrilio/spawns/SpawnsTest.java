/*
 * Starts the plug-in built under target/classes inside a server rooted in a temporary folder, with
 * the sample world, mobs and tests files copied into plugins/Spawns, and drives it through console
 * commands. Each test may first write config.xml or edit a sample file, then checks the console
 * output, the world's living mobs, files in the data folder and the tracked mobs from
 * Spawns.CustomMobs. The saving tests stop the server themselves before reading custommobs.xml.
 */
package eu.pelrilio.spawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.pelrilio.spawns.config.MobData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs version 2 from target/classes in the server stand-in with the sample files, as a user does. */
public class SpawnsTest {
	/**
	 * No entity with this id ever exists, so it survives only through being read back from
	 * custommobs.xml.
	 */
	private static final String ZOMBIE_ID = "0c9f4c4e-1b1a-4a4e-9b43-5d1f0e7a0001";
	/**
	 * Laid out as WorldListener reads it: the element is named after the mob type, its text is the
	 * entity id, and the attributes hold the other data, with the tags joined by "+".
	 */
	private static final String SAVED = "<mobs><ZOMBIE mob-id=\"ZOMBIE\" pack-id=\"RAIDERS\" spawn-reason=\"CUSTOM\" world=\"world\""
			+ " x=\"7\" y=\"64\" z=\"7\" spawned-at=\"5\" tags=\"FAST+RED\">" + ZOMBIE_ID + "</ZOMBIE></mobs>";

	/**
	 * A fresh root for each test, so no file carries over from one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Path data;
	private Server server;
	private JavaPlugin plugin;
	private World world;

	@Before
	public void copySamples() throws Exception {
		// The folder the plug-in's getDataFolder points at, where FileHelper looks for every
		// <name>.xml.
		data = tmp.getRoot().toPath().resolve("plugins/Spawns");
		Files.createDirectories(data);
		// Read from "sample" under the working directory, so the tests must run from the module
		// folder.
		for (String f : new String[] {"world.xml", "mobs.xml", "tests.xml"})
			Files.copy(new File("sample", f).toPath(), data.resolve(f));
	}

	/** A config.xml with these flags and defaults. */
	private void config(String body) throws Exception {
		// Must run before start; without it the plug-in copies out its packed default.
		Files.writeString(data.resolve("config.xml"), "<config>" + body + "</config>");
	}

	private void start() throws Exception {
		// The only world is "world", so world.xml is the one world file that applies.
		server = new Server(tmp.getRoot(), List.of("world"));
		world = server.getWorld("world");
		plugin = server.load(new File("target/classes"));
		server.enablePlugins();
	}

	private List<String> run(String... lines) {
		// Taken before the commands run, so only the lines they print are returned.
		int from = server.output.size();
		for (String l : lines)
			server.console(l);
		return new ArrayList<>(server.output.subList(from, server.output.size()));
	}

	/** The living mobs of the world as "TYPE x y z". */
	private List<String> mobs() {
		// Sorted, so the order in which mobs spawned doesn't change the list.
		return world.getLivingEntities().stream().filter(le -> !le.getType().name().equals("PLAYER"))
				.map(le -> le.getType() + " " + le.getLocation().getBlockX() + " " + le.getLocation().getBlockY() + " " + le.getLocation().getBlockZ())
				.sorted().collect(Collectors.toList());
	}

	private String saved() throws Exception {
		return Files.readString(data.resolve("custommobs.xml"));
	}

	@After
	public void stop() throws Exception {
		// Null when a test failed before calling start.
		if (server != null)
			server.stop();
	}

	@Test
	public void enableReadsConfigDefaultsAndWritesTheDebugListing() throws Exception {
		config("<write-debug-log>true</write-debug-log><defaults><unique-hub-chunks>true</unique-hub-chunks></defaults>");
		start();
		assertTrue(plugin.isEnabled());
		List<String> log = Files.readAllLines(data.resolve("debug_log.txt"));
		assertEquals("mobs.xml", log.get(0));
		assertTrue(log.contains("    MOB-TYPE: skeleton"));
		assertTrue(log.contains("world"));
		assertTrue(log.contains("        UNIQUE-HUB-CHUNKS: true"));
		// Nesting shows as four spaces a level: world, then its timer, hub and the hub's settings.
		assertTrue(log.contains("            HUB-ATTEMPTS: 2.0"));
		assertTrue(log.contains("                    MOB-TYPE: ZOMBIE"));
	}

	@Test
	public void theDefaultConfigIsCopiedOutAndNoListingWritten() throws Exception {
		start();
		// With the default write-debug-log false, enabling writes no debug_log.txt.
		assertTrue(Files.readString(data.resolve("config.xml")).contains("<write-debug-log>false</write-debug-log>"));
		assertFalse(Files.exists(data.resolve("debug_log.txt")));
	}

	@Test
	public void noWorldFileDisablesThePlugin() throws Exception {
		// WorldListener.Create returns null when no world has a file, which must disable the
		// plug-in and leave its commands unregistered.
		Files.delete(data.resolve("world.xml"));
		start();
		assertTrue(server.output.contains("[SEVERE] [Spawns] No valid worlds defined - stopping"));
		assertFalse(plugin.isEnabled());
		assertEquals(List.of("Unknown command: test-conditions"), run("test-conditions spawn-spot"));
	}

	@Test
	public void timerSpawnsThroughHubAndPackWhatTheConditionsAllow() throws Exception {
		start();
		run("join steve", "tick 100");
		// Zombies while the pack has spawned at most one, then a skeleton after the second zombie;
		// the hub's second block gets no pack, and the world's hostiles stop the timer after one run.
		assertEquals(List.of("SKELETON 0 64 0", "ZOMBIE 0 64 0", "ZOMBIE 0 64 0"), mobs());
		for (LivingEntity le : world.getLivingEntities()) {
			if (le.getType().name().equals("PLAYER")) continue;
			// Timer.Tick builds each MobData from the mob, pack, hub and timer ids, and spawn sets
			// the reason to CUSTOM, so a zombie gives "ZOMBIE RAIDERS AT-PLAYER PATROL CUSTOM".
			MobData md = Spawns.CustomMobs().get(le.getUniqueId().toString());
			assertEquals(le.getType().name() + " RAIDERS AT-PLAYER PATROL CUSTOM",
					md.MobID + " " + md.PackID + " " + md.HubID + " " + md.TimerID + " " + md.SpawnReason);
		}
	}

	@Test
	public void failingGroupsStopTheTimer() throws Exception {
		start();
		// Neither a high block nor the name steve: the any-of hub group fails.
		run("join alex", "tick 40");
		assertEquals(List.of(), mobs());
		// The start-if world condition raining false fails.
		run("weather world rain", "join steve", "tick 40");
		assertEquals(List.of(), mobs());
		// steve is still there, so the cleared weather gives the same three mobs as the timer
		// test.
		run("weather world clear", "tick 40");
		assertEquals(3, mobs().size());
	}

	@Test
	public void everySpawnIsTrackedUntilItDies() throws Exception {
		start();
		// The spawn command's third word is the new entity's id.
		String id = run("spawn COW world 3 64 3").get(0).split(" ")[2];
		// A spawn outside the plug-in is still recorded by onSpawn, under its own reason.
		assertEquals("NATURAL", Spawns.CustomMobs().get(id).SpawnReason);
		assertEquals("Killed 1", run("kill COW").get(0));
		// onDeath drops the entry.
		assertNull(Spawns.CustomMobs().get(id));
	}

	@Test
	public void spawnMobSpawnsAboveTheTargetBlock() throws Exception {
		start();
		run("join steve");
		// The mob id matches regardless of case; success prints nothing.
		assertEquals(List.of(), run("as steve spawn-mob Zombie"));
		assertEquals(List.of("ZOMBIE 0 64 0"), mobs());
		String id = world.getLivingEntities().stream().filter(le -> le.getType().name().equals("ZOMBIE")).findFirst().get().getUniqueId().toString();
		assertEquals("ZOMBIE CUSTOM", Spawns.CustomMobs().get(id).MobID + " " + Spawns.CustomMobs().get(id).SpawnReason);
		// The sample mobs.xml has no creeper entry.
		assertEquals(List.of("[to steve] Mob not found!"), run("as steve spawn-mob creeper"));
		assertEquals(List.of("This command needs to be used by a player!"), run("spawn-mob zombie"));
		assertEquals(List.of("[to steve] /spawn-mob <mob id>"), run("as steve spawn-mob"));
	}

	@Test
	public void testConditionsReportsTheBlockConditionsOfATarget() throws Exception {
		start();
		run("join steve");
		// Each condition line reads "name: wanted -> found (passed or failed)", and the place is
		// printed as MobHelper.PrettifyBlock gives it.
		assertEquals(List.of("----------------------------------------", "Testing world:0:64:0 (AIR)", "block: AIR -> AIR (passed)",
				"ground: GRASS -> GRASS (passed)", "outside: true -> true (passed)", "sky-light: 15 -> 15 (passed)",
				"biome: PLAINS -> PLAINS (passed)", "safe for spiders"), run("test-conditions spawn-spot"));
		List<String> out = run("test-conditions underground steve");
		// The group fails at the player's block: 64 is outside "..62" and the block is air, not
		// solid.
		assertEquals(List.of("Testing world:0:64:0 (AIR)", "block-is-solid: true -> false (failed)", "inside: true -> false (failed)",
				"y: ..62 -> 64 (failed)"), out.subList(1, 5));
		out = run("as steve test-conditions underground world:0:10:0");
		// A command run as a player answers that player, hence the "[to steve]" prefix; stone
		// around the block makes it unsafe for spiders.
		assertEquals(List.of("[to steve] Testing world:0:10:0 (STONE)", "[to steve] block-is-solid: true -> true (passed)",
				"[to steve] inside: true -> true (passed)", "[to steve] y: ..62 -> 10 (passed)", "[to steve] unsafe for spiders"), out.subList(1, 6));
	}

	@Test
	public void testConditionsExplainsWhatItCannotTest() throws Exception {
		start();
		// One message for each command, in the order they are run.
		assertEquals(List.of("No matching condition-group!", "No player/block specified!", "No matching player or bad block format!",
				"Bad player/block specified!", "/test-conditions <group> [player | world:x:y:z]"),
				run("test-conditions none", "test-conditions underground", "test-conditions underground steve",
						"test-conditions underground nether:0:10:0", "test-conditions"));
		Files.delete(data.resolve("tests.xml"));
		// After the reload there are no test groups left to pick from.
		assertEquals(List.of("Spawns config files reloaded!", "No test conditions found!"), run("reload-spawns", "test-conditions spawn-spot"));
	}

	@Test
	public void unrecognisedYesNoWordsLoadAsTheirDefaults() throws Exception {
		config("<write-debug-log>random</write-debug-log>");
		Files.writeString(data.resolve("world.xml"), Files.readString(data.resolve("world.xml")).replace("<mobs>", "<mobs select-first-matching=\"random\">"));
		Files.writeString(data.resolve("tests.xml"), "<tests><low all-must-pass=\"random\"><inside>random</inside><y per-player=\"random\">..62</y></low></tests>");
		start();
		// A yes/no setting given "random" still loads; inside shows "random" as wanted yet passes
		// on true.
		assertEquals(List.of("inside: random -> true (passed)", "y: ..62 -> 10 (passed)"), run("test-conditions low world:0:10:0").subList(2, 4));
	}

	@Test
	public void reloadReadsTheFilesAgainAndKeepsTrackedMobs() throws Exception {
		start();
		String id = run("spawn COW world 3 64 3").get(0).split(" ")[2];
		Files.writeString(data.resolve("mobs.xml"), "<mobs><creeper/></mobs>");
		// createMobList replaces the mob list, so creeper becomes known and zombie is dropped.
		assertEquals(List.of("Spawns config files reloaded!"), run("reload-spawns"));
		// The reloaded listener takes over the tracked mobs of the one it replaces, so the cow
		// keeps its entry.
		assertEquals("NATURAL", Spawns.CustomMobs().get(id).SpawnReason);
		run("join steve", "as steve spawn-mob creeper");
		assertEquals(List.of("COW 3 64 3", "CREEPER 0 64 0"), mobs());
		assertEquals(List.of("[to steve] Mob not found!"), run("as steve spawn-mob zombie"));

		Files.delete(data.resolve("world.xml"));
		// Reloading with no world file fails the same way a start without one does.
		assertTrue(run("reload-spawns").contains("There was an error reloading the Spawns config files!"));
		assertFalse(plugin.isEnabled());
	}

	@Test
	public void stopSavesEveryTrackedMobAndTheNextStartReadsThemBack() throws Exception {
		// Written before start, so start reads the zombie entry back.
		Files.writeString(data.resolve("custommobs.xml"), SAVED);
		start();
		String cow = run("spawn COW world 3 64 3").get(0).split(" ")[2];
		server.stop();
		String saved = saved();
		assertTrue(saved.contains(">" + cow + "</COW>"));
		assertTrue(saved.contains("tags=\"FAST+RED\""));
		assertTrue(saved.contains("pack-id=\"RAIDERS\""));

		// The second start reads back both the saved zombie and the cow that stop wrote.
		start();
		MobData md = Spawns.CustomMobs().get(ZOMBIE_ID);
		assertEquals("ZOMBIE RAIDERS world 7 [FAST, RED]", md.MobType + " " + md.PackID + " " + md.WorldName + " " + md.X + " " + md.Tags);
		assertEquals("COW", Spawns.CustomMobs().get(cow).MobType.name());
	}

	@Test
	public void saveOnlyMobsInWorldDropsMobsNoLongerThere() throws Exception {
		// Saving then keeps only ids whose entity is still in a world, as MobsInWorld selects
		// them.
		config("<save-only-mobs-in-world>true</save-only-mobs-in-world>");
		Files.writeString(data.resolve("custommobs.xml"), SAVED);
		start();
		String cow = run("spawn COW world 3 64 3").get(0).split(" ")[2];
		server.stop();
		String saved = saved();
		assertTrue(saved.contains(">" + cow + "</COW>"));
		// The zombie entry has no entity, so it is not saved.
		assertFalse(saved.contains(ZOMBIE_ID));
	}

	@Test
	public void clearMobsOnStartRemovesTheMobsInsteadOfReadingThemBack() throws Exception {
		config("<clear-mobs-on-start>true</clear-mobs-on-start>");
		Files.writeString(data.resolve("custommobs.xml"), SAVED);
		// Started by hand so that a zombie exists before the plug-in enables.
		server = new Server(tmp.getRoot(), List.of("world"));
		world = server.getWorld("world");
		server.console("spawn ZOMBIE world 7 64 7");
		plugin = server.load(new File("target/classes"));
		server.enablePlugins();
		// clear-mobs-on-start removes every living non-player entity of a world with a file and
		// skips reading custommobs.xml.
		assertEquals(List.of(), mobs());
		assertTrue(Spawns.CustomMobs().isEmpty());
	}
}
