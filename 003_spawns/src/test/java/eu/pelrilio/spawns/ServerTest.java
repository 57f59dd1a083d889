package eu.pelrilio.spawns;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in from target/classes in the server stand-in, as a user starts it. */
public abstract class ServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Server server;
	protected World world;

	/** The data folder, holding the README's sample files. */
	protected Path data() throws Exception {
		Path p = tmp.getRoot().toPath().resolve("plugins/Spawns");
		if (!Files.exists(p)) {
			Files.createDirectories(p);
			for (String f : new String[] {"world.xml", "mobs.xml"})
				Files.copy(new File("sample", f).toPath(), p.resolve(f));
		}
		return p;
	}

	/** Starts the server with the given plug-in folders or jars, then Spawns. */
	protected void start(File... before) throws Exception {
		data();
		server = new Server(tmp.getRoot(), List.of("world", "nether"));
		world = server.getWorld("world");
		for (File f : before)
			server.load(f);
		server.load(new File("target/classes"));
		server.enablePlugins();
	}

	/** The console lines' output. */
	protected List<String> run(String... lines) {
		int from = server.output.size();
		for (String l : lines)
			server.console(l);
		return new ArrayList<>(server.output.subList(from, server.output.size()));
	}

	/** The living entities that the lines added. */
	protected List<LivingEntity> added(String... lines) {
		List<LivingEntity> before = world.getLivingEntities();
		run(lines);
		List<LivingEntity> out = world.getLivingEntities();
		out.removeAll(before);
		return out;
	}

	@After
	public void stop() throws Exception {
		if (server != null)
			server.stop();
	}
}
