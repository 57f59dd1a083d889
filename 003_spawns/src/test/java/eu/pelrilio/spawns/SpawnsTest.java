package eu.pelrilio.spawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class SpawnsTest extends ServerTest {
	@Test
	public void enableReadsTheFilesAndWritesTheDebugLog() throws Exception {
		start();
		assertTrue(Spawns.instance.isEnabled());
		assertTrue(server.output.contains("[INFO] [Spawns] Logged to debug_log.txt"));
		assertTrue(Files.exists(data().resolve("config.xml")));
		String log = Files.readString(data().resolve("debug_log.txt"));
		for (String s : new String[] {"using database: true", "world", "CREEPER + ENDERMAN", "NIGHT", "NEAR-PLAYER", "WALKERS", "WALKER.FAST", "JOCKEY"})
			assertTrue(s, log.contains(s));
		assertEquals(0, Spawns.instance.getDatabase().find(MobData.class).findRowCount());
	}

	@Test
	public void enableWithoutWorldFileStops() throws Exception {
		Files.delete(data().resolve("world.xml"));
		start();
		assertTrue(server.output.contains("[SEVERE] [Spawns] No valid worlds found - stopping!"));
		assertFalse(Spawns.instance.isEnabled());
	}

	@Test
	public void countMobsInAllItsForms() throws Exception {
		start();
		run("join steve", "join alex", "spawn ZOMBIE world 5 64 5", "spawn ZOMBIE world 6 64 5", "spawn COW world 7 64 5",
				"spawn SQUID world 8 64 5", "spawn BAT world 9 64 5", "spawn ZOMBIE nether 1 64 1");
		assertEquals(List.of("2 players", "7 total mobs (3 per player)", "2 hostiles (1 per player)", "1 animals (0 per player)",
				"1 water mobs (0 per player)", "1 ambient mobs (0 per player)"), run("count-mobs world"));
		assertEquals("[to steve] 2 players", run("as steve count-mobs").get(0));
		assertEquals(List.of("2 zombie (1 per player)"), run("count-mobs world zombie"));
		assertEquals(List.of("[to steve] 1 cow (0 per player)"), run("as steve count-mobs cow"));
		// The console has no world of its own, and the nether has no world file.
		assertEquals(List.of("/count-mobs [world] [mob type]"), run("count-mobs nosuchworld"));
		assertEquals(List.of("/count-mobs [world] [mob type]"), run("count-mobs nether"));
	}
}
