/*
 * Starts the plug-in with the sample files and checks its console output, debug log, database,
 * commands and reloads. run sends console lines and returns only the lines they produced, so
 * assertions compare whole replies. Several tests edit world.xml or config.xml and then send
 * reload-spawns, which must reread the files without a restart; a malformed file makes the reload
 * report an error instead.
 */
package eu.pelrilio.spawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.standin.files.FilesService;

public class SpawnsTest extends ServerTest {
	@Test
	public void enableReadsTheFilesAndWritesTheDebugLog() throws Exception {
		start();
		assertTrue(Spawns.instance.isEnabled());
		// Enabling logs the debug file's name and creates config.xml; the log must name the world,
		// the banned types and each timer, hub, pack and mob id from the samples.
		assertTrue(server.output.contains("[INFO] [Spawns] Logged to debug_log.txt"));
		assertTrue(Files.exists(data().resolve("config.xml")));
		String log = Files.readString(data().resolve("debug_log.txt"));
		for (String s : new String[] {"using database: true", "world", "CREEPER + ENDERMAN", "NIGHT", "NEAR-PLAYER", "WALKERS", "WALKER.FAST", "JOCKEY"})
			assertTrue(s, log.contains(s));
		assertEquals(0, Spawns.instance.getDatabase().find(MobData.class).findRowCount());
		// use-database is turned off with whitespace around false, which must still read as false,
		// so a later spawn adds no row.
		Files.writeString(data().resolve("config.xml"), "<config><use-database>\n\tfalse\n</use-database></config>");
		assertEquals(List.of("spawns config files reloaded!"), run("reload-spawns"));
		run("spawn COW world 3 64 3");
		assertEquals(0, Spawns.instance.getDatabase().find(MobData.class).findRowCount());
	}

	@Test
	public void enableWithoutWorldFileStops() throws Exception {
		Files.delete(data().resolve("world.xml"));
		start();
		// Without world.xml no world is valid, and the plug-in disables itself.
		assertTrue(server.output.contains("[SEVERE] [Spawns] No valid worlds found - stopping!"));
		assertFalse(Spawns.instance.isEnabled());
	}

	@Test
	public void countMobsInAllItsForms() throws Exception {
		start();
		run("join steve", "join alex", "spawn ZOMBIE world 5 64 5", "spawn ZOMBIE world 6 64 5", "spawn COW world 7 64 5",
				"spawn SQUID world 8 64 5", "spawn BAT world 9 64 5", "spawn ZOMBIE nether 1 64 1");
		// Five mobs in world plus the two joined players make 7, and 7/2 gives 3 per player; 2
		// hostiles give 1, and single animals give 0 as integer division rounds down. The nether
		// zombie is not counted.
		assertEquals(List.of("2 players", "7 total mobs (3 per player)", "2 hostiles (1 per player)", "1 animals (0 per player)",
				"1 water mobs (0 per player)", "1 ambient mobs (0 per player)"), run("count-mobs world"));
		// A player who names no world counts their own, and replies to a player carry the [to
		// steve] prefix.
		assertEquals("[to steve] 2 players", run("as steve count-mobs").get(0));
		assertEquals(List.of("2 zombie (1 per player)"), run("count-mobs world zombie"));
		assertEquals(List.of("[to steve] 1 cow (0 per player)"), run("as steve count-mobs cow"));
		// The console has no world of its own, and the nether has no world file.
		assertEquals(List.of("/count-mobs [world] [mob type]"), run("count-mobs nosuchworld"));
		assertEquals(List.of("/count-mobs [world] [mob type]"), run("count-mobs nether"));
	}

	@Test
	public void bannedTypesAndMcSpawningFollowTheWorldFileAndReload() throws Exception {
		start();
		assertEquals("true", world.getGameRuleValue("doMobSpawning"));
		// The sample world file bans CREEPER and ENDERMAN, both with the default reason and with
		// SPAWNER.
		assertEquals(List.of("Spawn of CREEPER was cancelled"), run("spawn CREEPER world 3 64 3"));
		assertEquals(List.of("Spawn of ENDERMAN was cancelled"), run("spawn ENDERMAN world 3 64 3 SPAWNER"));
		assertTrue(run("spawn ZOMBIE world 3 64 3").get(0).startsWith("Spawned ZOMBIE"));
		Path file = data().resolve("world.xml");
		// Turns the allow setting from true to false and puts ZOMBIE in CREEPER's place in the
		// banned list; the reload must set doMobSpawning to false and refuse spawns in the world.
		Files.writeString(file, Files.readString(file).replace("true</allow", "false</allow").replace("CREEPER +", "ZOMBIE +"));
		assertEquals(List.of("spawns config files reloaded!"), run("reload-spawns"));
		assertEquals("false", world.getGameRuleValue("doMobSpawning"));
		assertEquals(List.of("Spawn refused: doMobSpawning is false in world"), run("spawn COW world 3 64 3"));
		assertEquals(List.of("Spawn of ZOMBIE was cancelled"), run("spawn ZOMBIE world 3 64 3 SPAWNER"));
		// The plug-in's own mobs are never checked against the banned types.
		run("join steve");
		assertEquals(1, added("as steve spawn-mob walker").size());
		// An unclosed root element makes the reload fail with an error message.
		Files.writeString(file, "<world>");
		assertEquals(List.of("There was an error reloading the spawns config files!"), run("reload-spawns"));
	}

	@Test
	public void spawnMobPutsTheMobAboveTheTargetBlock() throws Exception {
		start();
		run("join steve world 0.5 70 0.5");
		// steve stands at y 70 over flat ground, and the walker lands at y 64 over the target
		// block; the mob id matches in upper case too.
		assertEquals("world 0.5 64.0 0.5", added("as steve spawn-mob WALKER").get(0).getLocation().toString());
		assertEquals(List.of("[to steve] Mob not found!"), run("as steve spawn-mob nobody"));
		assertEquals(List.of("This command needs to be used by a player!"), run("spawn-mob walker"));
		assertEquals(List.of("[to steve] /spawn-mob <mob id>"), run("as steve spawn-mob"));
	}

	@Test
	public void versionCheckAsksTheFilesService() throws Exception {
		Path json = tmp.newFile("files.json").toPath();
		// The local service lists two files, and the check must report the 9.9 name.
		Files.writeString(json, "[{\"name\":\"Spawns 1.0\"},{\"name\":\"Spawns 9.9\"}]");
		Files.writeString(data().resolve("config.xml"), "<config><check-for-newer-version/></config>");
		// Port 0 lets the system pick a free port, and the spawns.files.url property points the
		// plug-in at it.
		HttpServer http = FilesService.start(0, json);
		System.setProperty("spawns.files.url", "http://localhost:" + http.getAddress().getPort() + "/");
		try {
			start();
			// The check runs asynchronously, so the test waits for async tasks before reading the
			// output.
			server.getScheduler().awaitAsync();
			assertTrue(server.output.contains("[INFO] [Spawns] Version Spawns 9.9 is available!"));
			// With the service stopped, a reload checks again and must log the contact failure.
			http.stop(0);
			run("reload-spawns");
			server.getScheduler().awaitAsync();
			assertTrue(server.output.contains("[SEVERE] [Spawns] Couldn't contact BukkitDev to check versions.  Will try again next time the plugin starts"));
		} finally {
			// Clears the property and stops the service even on failure, so later tests see
			// neither.
			System.clearProperty("spawns.files.url");
			http.stop(0);
		}
	}
}
