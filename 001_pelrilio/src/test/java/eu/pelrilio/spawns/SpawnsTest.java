/*
 * Starts the Spawns plugin from target/classes in a server whose world, players and ticks are
 * driven by console lines. It then checks the log output and the entities that appear. start
 * writes whichever of config.xml, packs.xml and mobs.xml are given, and run returns only the
 * output lines that the given commands produce. The tests cover copying default files, world
 * validation, spawn cycles, chunk filling, blocking by spawn reason, the count-mobs and
 * reload-spawns commands, and the newer-version check.
 */
package eu.pelrilio.spawns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import eu.pelrilio.conditions.Conditions;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.standin.files.FilesService;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Runs the plug-in from target/classes in the server stand-in, driven by console lines. */
public class SpawnsTest {
	/**
	 * The chicken's id is "Hen", yet the packs test lists "hen" and expects chickens, so ids are
	 * matched regardless of case. The player entry never spawns, because Mob.createEntity returns
	 * null for PLAYER. Boolean.valueOf ignores case, so "FALSE" keeps cows from despawning.
	 */
	private static final String MOBS = "<mobs><zombie><id>zombie</id></zombie><cow><id>cow</id><despawn>FALSE</despawn></cow>"
			+ "<chicken><id>Hen</id></chicken><player><id>nobody</id></player></mobs>";
	/** Five tries in one column, at most two mobs: radius 0, limit 2. */
	private static final String ZOMBIES = "<packs><pack><id>zombies</id><mobs>zombie</mobs><spawn-attempts>5</spawn-attempts>"
			+ "<pack-limit>2</pack-limit></pack></packs>";

	/**
	 * A fresh temporary root for each test holds the world and the plugin's data folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Server server;
	private World world;

	/**
	 * The folder where the plugin reads and writes its XML files.
	 */
	private Path data() { return tmp.getRoot().toPath().resolve("plugins/Spawns"); }

	/** Writes the files that are given (null keeps the default) and starts the server with Spawns. */
	private void start(String config, String packs, String mobs, File... before) throws Exception {
		// A null content leaves that file unwritten, so the plugin falls back to its default copy.
		String[][] files = {{"config.xml", config}, {"packs.xml", packs}, {"mobs.xml", mobs}};
		for (String[] f : files)
			if (f[1] != null) Files.writeString(Files.createDirectories(data()).resolve(f[0]), f[1]);
		server = new Server(tmp.getRoot(), List.of("world"));
		world = server.getWorld("world");
		for (File f : before) server.load(f);
		server.load(new File("target/classes"));
		server.enablePlugins();
	}

	/**
	 * Wraps the inner XML in a config with one world entry named "world".
	 */
	private static String world(String inner) {
		return "<config><world><name>world</name>" + inner + "</world></config>";
	}

	private List<String> run(String... lines) {
		// Output is remembered by size before the commands run, so only the new lines are
		// returned.
		int from = server.output.size();
		for (String l : lines) server.console(l);
		return new ArrayList<>(server.output.subList(from, server.output.size()));
	}

	private List<LivingEntity> mobs(EntityType type) {
		List<LivingEntity> out = new ArrayList<>();
		for (LivingEntity le : world.getLivingEntities())
			if (le.getType() == type) out.add(le);
		return out;
	}

	private boolean enabled() { return server.getPluginManager().isPluginEnabled("Spawns"); }

	@After
	public void stop() throws Exception {
		// The server is stopped and the URL property cleared, so neither carries into the next
		// test.
		if (server != null) server.stop();
		System.clearProperty("spawns.files.url");
	}

	@Test
	public void enableCopiesTheDefaultsOnceAndTheyWork() throws Exception {
		// With no files given, all three defaults are expected to be byte-for-byte copies of
		// src/main/resources.
		start(null, null, null);
		for (String f : new String[] {"config.xml", "packs.xml", "mobs.xml"})
			assertArrayEquals(f, Files.readAllBytes(Path.of("src/main/resources", f)), Files.readAllBytes(data().resolve(f)));
		// The default world entry blocks creepers and fills new chunks with three farm animals.
		assertEquals(List.of("Spawn of CREEPER was cancelled"), run("spawn CREEPER world 3 64 3"));
		// Populating chunk 5, 5 is expected to produce three cows and chickens in total.
		run("populate world 5 5");
		assertEquals(3, mobs(EntityType.COW).size() + mobs(EntityType.CHICKEN).size());
		server.stop();
		// After the server stops, a config written by hand must survive a restart unchanged, so
		// defaults are copied only when a file is missing.
		Files.writeString(data().resolve("config.xml"), world(""));
		start(null, null, null);
		assertEquals(world(""), Files.readString(data().resolve("config.xml")));
	}

	@Test
	public void enableLogsUnknownWorldsAndStopsWithoutAValidOne() throws Exception {
		// The error is expected to show the world name upper-cased, as NOWHERE.
		start("<config><world><name>nowhere</name></world></config>", null, null);
		assertTrue(server.output.contains("[SEVERE] [spawns] The world called NOWHERE could not be found!"));
		assertTrue(server.output.contains("[SEVERE] [spawns] No valid worlds found - stopping!"));
		assertFalse(enabled());
		server.stop();
		// A config with no world element fails in its own way and also leaves the plugin disabled.
		start("<config/>", null, null);
		assertTrue(server.output.contains("[SEVERE] [spawns] No worlds found in the config - stopping!"));
		assertFalse(enabled());
		server.stop();
		// A known world beside an unknown one is enough.
		start("<config><world><name>nowhere</name></world><world><name>WORLD</name><blocked-mobs>cow</blocked-mobs></world></config>", null, null);
		// The second entry names the world as WORLD, so world names are matched regardless of
		// case.
		assertTrue(enabled());
		assertEquals(List.of("Spawn of COW was cancelled"), run("spawn COW world 3 64 3"));
	}

	@Test
	public void spawnCyclesSpawnPacksAroundPlayersWhileTheStaleCountsAllow() throws Exception {
		// Cycles run every 100 ticks over radius 0 with unique chunks. The id "missing" has no
		// pack and must not stop the cycle, and a cycle starts only while the snapshot holds 0-1
		// zombies.
		start(world("<spawn-cycle><cycle-interval>100</cycle-interval><chunk-radius>0</chunk-radius>"
				+ "<unique-chunks-only>true</unique-chunks-only><active-packs>zombies, missing</active-packs>"
				+ "<start-cycle-if><zombies>0-1</zombies></start-cycle-if></spawn-cycle>"), ZOMBIES, MOBS);
		// The player joins at 20 64 20, which is chunk 1, 1 (20 >> 4 = 1), and no cycle has run
		// yet.
		run("tick 1", "join steve world 20 64 20");
		assertTrue(mobs(EntityType.ZOMBIE).isEmpty());
		run("tick 100");
		List<LivingEntity> z = mobs(EntityType.ZOMBIE);
		// Five attempts with pack-limit 2 give exactly 2 zombies.
		assertEquals(2, z.size());
		for (LivingEntity le : z) {
			// Zombies are not in allowed-default-spawns, yet the plug-in's own pass.
			assertEquals(z.get(0).getLocation().getBlockX(), le.getLocation().getBlockX());
			// Shifting a block coordinate right by 4 gives its chunk coordinate.
			assertEquals(1, le.getLocation().getBlockX() >> 4);
			assertEquals(1, le.getLocation().getBlockZ() >> 4);
		}
		// The counts read at tick 101 and 201 still hold two zombies, so the cycles at 201 and 301
		// do not start; the counts of tick 301 let the cycle at 401 run. Two players in one chunk
		// give one centre.
		run("join alex world 21 64 21", "tick 100", "kill ZOMBIE", "tick 100");
		assertTrue(mobs(EntityType.ZOMBIE).isEmpty());
		run("tick 100");
		// The cycle at tick 401 runs on fresh counts and spawns another pack of 2.
		assertEquals(2, mobs(EntityType.ZOMBIE).size());
	}

	@Test
	public void packCentresPerPlayerInTheLoadedChunksWithinTheRadius() throws Exception {
		// pack-limit 1 makes each centre add at most one zombie, and non-unique chunks give each
		// player a centre of their own.
		start(world("<spawn-cycle><cycle-interval>1000</cycle-interval><chunk-radius>6</chunk-radius>"
				+ "<unique-chunks-only>false</unique-chunks-only><active-packs>zombies</active-packs></spawn-cycle>"),
				ZOMBIES.replace("<pack-limit>2", "<pack-limit>1"), MOBS);
		// Both players stand in chunk 0, 0. Populating chunks 6, 0 and 7, 0 loads them, and only
		// chunk 6 is within radius 6.
		run("join steve world 0 64 0", "join alex world 1 64 1", "populate world 6 0", "populate world 7 0", "tick 1");
		// Each player gets a centre in each of the 81 chunks within view distance 4 and in the
		// populated chunk 6 0; chunk 7 0 is past radius 6.
		assertEquals(164, mobs(EntityType.ZOMBIE).size());
		// The array covers chunk x from -8 to 7 in row z = 0, with an offset of 8.
		int[] columns = new int[16];
		for (LivingEntity le : mobs(EntityType.ZOMBIE))
			if (le.getLocation().getBlockZ() >> 4 == 0) columns[(le.getLocation().getBlockX() >> 4) + 8]++;
		// Chunk 6, 0 gets one zombie per player.
		assertEquals(2, columns[6 + 8]);
		assertEquals(0, columns[7 + 8]);
		// As on a real server, fetching a chunk loads it: the cycle fetches only loaded chunks.
		World w = new CraftWorld("far") { @Override public Chunk getChunkAt(int x, int z) { loadChunk(x, z, true); return super.getChunkAt(x, z); } };
		w.addEntity(CraftEntity.create(EntityType.PLAYER, new Location(w, 0, 64, 0)), null);
		// Reads the world element of a config string the way the plugin reads config.xml.
		Element root = (Element) Conditions.xpath.evaluate("config/world", new InputSource(new StringReader(world("<spawn-cycle>"
				+ "<chunk-radius>6</chunk-radius><active-packs>zombies</active-packs></spawn-cycle>"))), XPathConstants.NODE);
		// Runs one cycle of a handler for this world by calling run directly.
		new WorldHandler(w, root, (Spawns) server.getPluginManager().getPlugin("Spawns")).run();
		// Chunk 6, 0 was never loaded here and must stay unloaded. The 82 living entities are the
		// player plus one zombie in each of the 9 x 9 = 81 chunks.
		assertFalse(w.isChunkLoaded(6, 0));
		assertEquals(82, w.getLivingEntities().size());
	}

	@Test
	public void chunkFillingFollowsFillChunkIfAndThePackConditions() throws Exception {
		// Only one pack is usable in each weather; nobody is a player entry, never spawned.
		String packs = "<packs><pack><id>farm</id><mobs>cow, hen, nobody, unknown</mobs><spawn-attempts>30</spawn-attempts>"
				+ "<pack-limit>20</pack-limit><use-pack-if><stormy/></use-pack-if><spawn-if><block>air</block><ground>grass</ground>"
				+ "</spawn-if></pack><pack><id>stone</id><mobs>cow</mobs><use-pack-if><not-stormy/></use-pack-if>"
				+ "<spawn-if><ground>stone</ground></spawn-if></pack></packs>";
		// A chunk is filled only while it rains, using the farm or stone pack.
		start(world("<chunk-generation><active-packs>farm, stone</active-packs><fill-chunk-if><raining/></fill-chunk-if>"
				+ "</chunk-generation>"), packs, MOBS);
		// The dry chunk is skipped. In rain without thunder only the stone pack is usable, and the
		// test expects its stone-ground check to find no spot.
		run("populate world 3 4", "weather world rain", "populate world 3 5");
		assertEquals(0, world.getLivingEntities().size());
		// Thunder makes the farm pack usable, so cows and chickens spawn on grass under air, while
		// unknown and player ids are passed over.
		run("weather world thunder", "populate world 3 6");
		List<LivingEntity> all = world.getLivingEntities();
		assertFalse(mobs(EntityType.COW).isEmpty());
		assertFalse(mobs(EntityType.CHICKEN).isEmpty());
		assertEquals(all.size(), mobs(EntityType.COW).size() + mobs(EntityType.CHICKEN).size());
		// pack-limit 20 caps the 30 attempts.
		assertTrue(all.size() <= 20);
		for (LivingEntity le : all) {
			assertEquals(3, le.getLocation().getBlockX() >> 4);
			assertEquals(6, le.getLocation().getBlockZ() >> 4);
			// Every mob is expected at height 64 in chunk 3, 6.
			assertEquals(64, le.getLocation().getBlockY());
			// despawn false keeps cows; chickens keep the default.
			assertEquals(le.getType() == EntityType.CHICKEN, le.getRemoveWhenFarAway());
		}
	}

	@Test
	public void spawnControlBlocksAndAllowsByReason() throws Exception {
		// Creepers and cows are blocked everywhere. Spawn cycles allow skeletons from the server's
		// own spawning, and chunk generation allows pigs.
		start(world("<blocked-mobs>creeper, cow</blocked-mobs>"
				+ "<spawn-cycle><allowed-default-spawns>skeleton</allowed-default-spawns></spawn-cycle>"
				+ "<chunk-generation><allowed-default-spawns>pig</allowed-default-spawns><active-packs>cows</active-packs></chunk-generation>"),
				"<packs><pack><id>cows</id><mobs>cow</mobs></pack></packs>", MOBS);
		// Because allowed lists are present, the server's mob-spawning game rule stays on.
		assertEquals("true", world.getGameRuleValue("doMobSpawning"));
		List<String> out = run("spawn CREEPER world 1 64 1 SPAWNER", "spawn SKELETON world 1 64 1", "spawn ZOMBIE world 1 64 1",
				"spawn PIG world 1 64 1 CHUNK_GEN", "spawn SKELETON world 1 64 1 CHUNK_GEN", "spawn ZOMBIE world 1 64 1 SPAWNER",
				"populate world 2 2");
		// A blocked creeper is cancelled even from a spawner. A skeleton with no reason given
		// passes through the cycle list, while a zombie does not. A pig passes the chunk-gen list,
		// but a skeleton does not. A spawner zombie is let through.
		assertEquals("Spawn of CREEPER was cancelled", out.get(0));
		assertTrue(out.get(1).startsWith("Spawned SKELETON"));
		assertEquals("Spawn of ZOMBIE was cancelled", out.get(2));
		assertTrue(out.get(3).startsWith("Spawned PIG"));
		assertEquals("Spawn of SKELETON was cancelled", out.get(4));
		assertTrue(out.get(5).startsWith("Spawned ZOMBIE"));
		// Blocked mobs are cancelled even when the plug-in spawns them.
		assertTrue(mobs(EntityType.COW).isEmpty());
		server.stop();
		// Without an allowed list, vanilla spawning is off and chunk-gen spawns are cancelled.
		start(world("<spawn-cycle/><chunk-generation/>"), null, MOBS);
		// Without allowed lists the game rule is turned off.
		assertEquals("false", world.getGameRuleValue("doMobSpawning"));
		assertEquals(List.of("Spawn of PIG was cancelled"), run("spawn PIG world 1 64 1 CHUNK_GEN"));
	}

	@Test
	public void countMobsInAllItsForms() throws Exception {
		// With an empty pack list the plugin only counts mobs.
		start(world(""), "<packs/>", MOBS);
		run("join steve", "join alex");
		// The spawns use the SPAWNER reason, which the previous test showed is not cancelled.
		for (String type : new String[] {"ZOMBIE", "ZOMBIE", "ZOMBIE", "COW", "SQUID", "BAT", "PIG_ZOMBIE"})
			run("spawn " + type + " world 1 64 1 SPAWNER");
		// Per-player values divide by the 2 players and round down, so 9 total mobs give 4 per
		// player and 4 hostiles give 2.
		assertEquals(List.of("2 players", "9 total mobs (4 per player)", "4 hostiles (2 per player)", "1 animals (0 per player)",
				"1 water mobs (0 per player)", "1 ambient mobs (0 per player)"), run("count-mobs world"));
		// World and mob names are matched regardless of case, and "pigzombie" needs no underscore.
		assertEquals(List.of("3 zombie (1 per player)"), run("count-mobs WORLD zombie"));
		assertEquals(List.of("1 pigzombie (0 per player)"), run("count-mobs world pigzombie"));
		// A player may leave out the world, and the reply is sent to that player.
		assertEquals(List.of("[to steve] 3 Zombie (1 per player)"), run("as steve count-mobs Zombie"));
		assertEquals("[to steve] 2 players", run("as steve count-mobs").get(0));
		String usage = "/count-mobs [world] [mob type]";
		// No arguments from the console and an unknown world, with or without a type, all print
		// the usage line.
		assertEquals(List.of(usage, usage, usage), run("count-mobs", "count-mobs nowhere", "count-mobs nowhere zombie"));
	}

	@Test
	public void reloadSpawnsReadsTheFilesAgainAndKeepsOneTimer() throws Exception {
		// Cycles run every 10 ticks with radius 0 and pack-limit 2.
		start(world("<spawn-cycle><cycle-interval>10</cycle-interval><chunk-radius>0</chunk-radius><active-packs>zombies</active-packs>"
				+ "</spawn-cycle>"), ZOMBIES, MOBS);
		run("join steve", "tick 1");
		assertEquals(2, mobs(EntityType.ZOMBIE).size());
		List<LivingEntity> old = mobs(EntityType.ZOMBIE);
		// The new packs.xml allows 5 mobs within pack-radius 2.
		Files.writeString(data().resolve("packs.xml"), ZOMBIES.replace("<pack-limit>2", "<pack-radius>2</pack-radius><pack-limit>5"));
		assertEquals(List.of("spawns config files reloaded!"), run("reload-spawns"));
		// The first tick after the reload already spawns a pack using the new file.
		run("tick 1");
		List<LivingEntity> z = mobs(EntityType.ZOMBIE);
		z.removeAll(old);
		assertEquals(5, z.size());
		// The five lie within 2 blocks of their centre along x and z, at its height.
		int[] x = z.stream().mapToInt(le -> le.getLocation().getBlockX()).sorted().toArray();
		int[] zz = z.stream().mapToInt(le -> le.getLocation().getBlockZ()).sorted().toArray();
		// Five spots within 2 of one centre span at most 4 blocks along x and along z, and they
		// are not all in one column.
		assertTrue(x[4] - x[0] <= 4 && zz[4] - zz[0] <= 4 && x[4] - x[0] + zz[4] - zz[0] > 0);
		assertEquals(1, z.stream().mapToInt(le -> le.getLocation().getBlockY()).distinct().count());
		run("tick 10");
		// 2 + 5 + 5 = 12 shows that one more cycle ran in 10 ticks, so the reload left a single
		// timer.
		assertEquals(12, mobs(EntityType.ZOMBIE).size());
		// A world taken out of config.xml leaves no handler behind.
		Files.writeString(data().resolve("config.xml"), world("").replace(">world<", ">nowhere<"));
		assertTrue(run("reload-spawns").contains("[SEVERE] [spawns] No valid worlds found - stopping!"));
		assertFalse(enabled());
	}

	@Test
	public void versionCheckReportsADifferentLatestFile() throws Exception {
		// The local service serves this list of names, and the test expects the notice only when
		// "1.1" is the last entry.
		Path json = tmp.newFile("files.json").toPath();
		Files.writeString(json, "[{\"name\":\"1.1\"},{\"name\":\"1.0\"}]");
		HttpServer files = FilesService.start(0, json);
		try {
			// Port 0 lets the system pick a free port, and the property points the plugin at it.
			System.setProperty("spawns.files.url", "http://localhost:" + files.getAddress().getPort() + "/");
			// substring(8) removes the leading "<config>" so the check element sits under the same
			// root.
			String config = "<config><check-for-newer-version/>" + world("").substring(8);
			String newer = "[INFO] [spawns] There's a more recent version available!";
			start(config, null, null);
			assertFalse(server.output.contains(newer));
			server.stop();
			Files.writeString(json, "[{\"name\":\"1.0\"},{\"name\":\"1.1\"}]");
			start(config, null, null);
			assertTrue(server.output.contains(newer));
			server.stop();
			// Only with the element, and not when config.yml turns the check off.
			start(world(""), null, null);
			assertFalse(server.output.contains(newer));
			server.stop();
			// A config.yml setting of false turns the check off even when the element is present.
			Files.writeString(data().resolve("config.yml"), "check_for_newer_version: false\n");
			start(config, null, null);
			assertFalse(server.output.contains(newer));
			server.stop();
		} finally {
			files.stop(0);
		}
		// Nothing answers on port 1, so the check is expected to log an error while the plugin
		// stays enabled.
		System.setProperty("spawns.files.url", "http://localhost:1/");
		Files.delete(data().resolve("config.yml"));
		start("<config><check-for-newer-version/>" + world("").substring(8), null, null);
		assertTrue(server.output.contains("[SEVERE] [spawns] Error checking version :("));
		assertTrue(enabled());
	}
}
