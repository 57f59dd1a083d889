package eu.pelrilio.spawns.commands;

import eu.pelrilio.spawns.Spawns;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Reloads config.xml, mobs.xml, the world files and tests.xml. A failed reload disables the plug-in.
 */
public class ReloadSpawnsCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(Spawns.Instance.reloadFiles()) sender.sendMessage("Spawns config files reloaded!");
		else sender.sendMessage("There was an error reloading the Spawns config files!");
		return true;
	}
	
}
