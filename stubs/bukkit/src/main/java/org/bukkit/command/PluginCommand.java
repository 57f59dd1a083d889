// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command from plugin.yml; it runs the executor set on it, or else its plug-in's onCommand. */
public class PluginCommand extends Command {
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, JavaPlugin plugin) {
		super(name, usage);
		this.plugin = plugin;
	}

	public JavaPlugin getPlugin() { return plugin; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	/** When the command returns false its usage is sent, with <command> replaced by the label. */
	public void execute(CommandSender sender, String label, String[] args) {
		boolean done = (executor != null ? executor : plugin).onCommand(sender, this, label, args);
		if (!done && getUsage() != null)
			for (String line : getUsage().replace("<command>", label).split("\n"))
				sender.sendMessage(line);
	}
}
