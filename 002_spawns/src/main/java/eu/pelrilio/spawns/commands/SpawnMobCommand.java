/*
 * Handles the spawn-mob command, which takes exactly one mob ID and must be sent by a player. It
 * spawns the named configured mob, with fresh MobData, on the block above the one the player
 * targets within 10 blocks.
 */
package eu.pelrilio.spawns.commands;

import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.spawning.SpawningMob;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnMobCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false for a wrong argument count lets the server show the command's usage.
		if(args.length!=1) return false;
		if(!(sender instanceof Player)) {
			sender.sendMessage("This command needs to be used by a player!"); return true;
		}
					
		// Mob IDs are matched upper-cased, so "zombie" and "ZOMBIE" find the same entry.
		SpawningMob m = SpawningMob.MOBS.get(args[0].toUpperCase());
		if(m==null) {
			sender.sendMessage("Mob not found!"); return true;
		}
		
		Block b = ((Player)sender).getTargetBlock(null,10).getRelative(BlockFace.UP);

		try {
			m.spawn(b,new MobData(m.ID));
		} catch (NoSuchFieldException e) {
			sender.sendMessage("Something is wrong with that mob (" + args[0] + ")!");
		}
		
		return true;
	}
	
}
