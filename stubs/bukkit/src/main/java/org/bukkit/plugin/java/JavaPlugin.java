// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.plugin.java;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.DataSourceConfig;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebean.config.dbplatform.SQLitePlatform;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base of every plug-in. Its data folder is plugins/<name> in the server folder. When plugin.yml
 * says database: true it gets an Ebean server on a SQLite file in that folder.
 */
public abstract class JavaPlugin implements CommandExecutor {
	private static final AtomicInteger DATABASES = new AtomicInteger();
	/** Ebean reports only warnings and errors, so the console stays readable. */
	private static final Logger EBEAN_LOG = Logger.getLogger("com.avaje");
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, file;
	private Logger logger;
	private FileConfiguration config;
	private EbeanServer database;
	private boolean enabled;

	/** Called by the server once, after loading the plug-in from file (a jar or a folder). */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.logger = server.createLogger(description.getName());
		for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
			Object usage = c.getValue() == null ? null : c.getValue().get("usage");
			commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getKey(), usage == null ? null : usage.toString(), this));
		}
		if (description.isDatabaseEnabled()) setupDatabase();
	}

	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public Server getServer() { return server; }
	public String getName() { return description.getName(); }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return logger; }
	public boolean isEnabled() { return enabled; }
	public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

	/** Disabling runs onDisable, then drops the plug-in's listeners and tasks. */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) {
			onEnable();
		} else {
			onDisable();
			server.getPluginManager().unregisterAll(this);
			server.getScheduler().cancelTasks(this);
		}
	}

	/** A file packed with the plug-in, or null when there is none. */
	public InputStream getResource(String name) { return readResource(file, name); }

	public static InputStream readResource(File file, String name) {
		try {
			if (file.isDirectory()) {
				File f = new File(file, name);
				return f.exists() ? new FileInputStream(f) : null;
			}
			try (JarFile jar = new JarFile(file)) {
				ZipEntry e = jar.getEntry(name);
				return e == null ? null : new ByteArrayInputStream(jar.getInputStream(e).readAllBytes());
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The data folder's config.yml, read once. */
	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public EbeanServer getDatabase() { return database; }
	public List<Class<?>> getDatabaseClasses() { return new ArrayList<>(); }

	/** Creates the tables of the database classes. */
	protected void installDDL() {
		DdlGenerator gen = ((SpiEbeanServer) database).getDdlGenerator();
		gen.runScript(false, gen.generateCreateDdl());
	}

	private void setupDatabase() {
		EBEAN_LOG.setLevel(Level.WARNING);
		dataFolder.mkdirs();
		ServerConfig sc = new ServerConfig();
		sc.setName(getName() + "-" + DATABASES.incrementAndGet());
		sc.setDefaultServer(false);
		sc.setRegister(false);
		for (Class<?> c : getDatabaseClasses()) sc.addClass(c);
		DataSourceConfig ds = new DataSourceConfig();
		ds.setDriver("org.sqlite.JDBC");
		ds.setUrl("jdbc:sqlite:" + new File(dataFolder, getName() + ".db").getAbsolutePath());
		ds.setUsername("spawns");
		ds.setPassword("");
		// SQLite knows only serializable transactions.
		ds.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
		sc.setDataSourceConfig(ds);
		sc.setDatabasePlatform(new SQLitePlatform());
		sc.getDatabasePlatform().getDbDdlSyntax().setIdentity("");
		// Ebean makes its entity subclasses in the context loader, which must see the plug-in.
		Thread t = Thread.currentThread();
		ClassLoader previous = t.getContextClassLoader();
		t.setContextClassLoader(getClass().getClassLoader());
		try {
			database = EbeanServerFactory.create(sc);
		} finally {
			t.setContextClassLoader(previous);
		}
	}
}
