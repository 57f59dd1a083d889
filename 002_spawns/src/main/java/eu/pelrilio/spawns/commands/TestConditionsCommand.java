/*
 * Runs the condition groups from the "tests" plugin file against a player's position or an
 * explicit world:x:y:z block. The constructor reads each child element of the file into a
 * TestConditionGroup, keyed by its upper-cased element name. onCommand picks a group by the first
 * argument and resolves the target. It then fills ConditionParams with the block, its world and
 * the custom mobs, and lets the group report to the sender.
 */
package eu.pelrilio.spawns.commands;

import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.TestConditionGroup;
import eu.pelrilio.spawns.helpers.FileHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public class TestConditionsCommand implements CommandExecutor {

	/**
	 * Stays null when the file is missing or empty or its parsing throws, which onCommand reports
	 * as no test conditions.
	 */
	private Map<String,TestConditionGroup> ConditionGroups;
	
	public enum ConfigString {
		TESTS
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(ConditionGroups==null) {
			sender.sendMessage("No test conditions found!"); return true;
		}
		if(args.length==0) return false;
		
		// check for proper condition-group
		TestConditionGroup tcg = ConditionGroups.get(args[0].trim().toUpperCase());
		if(tcg==null) {
			sender.sendMessage("No matching condition-group!");
			return true;
		}
		
		// get target
		String target = tcg.TestTarget;
		if(args.length==1 && target==null) {
			if(sender instanceof Player) target = ((Player)sender).getName();
			else {
				sender.sendMessage("No player/block specified!");
				return true;
			}
		}
		if(args.length>=2) target = args[1].trim();
		
		// we now have a target, check Player first
		Block block;
		// A player match wins over block parsing, so "world:1:2:3" is parsed as coordinates only
		// when no online player matches it.
		Player p = Bukkit.getPlayer(target);
		if(p!=null) block = p.getLocation().getBlock();
		else {
			// now check Block (format: world:x:y:z)
			String[] temp = target.split(":");
			if(temp.length!=4) {
				sender.sendMessage("No matching player or bad block format!"); return true;
			}
			World world = Bukkit.getWorld(temp[0].trim());
			if(world==null) {
				sender.sendMessage("Bad player/block specified!");
				return true;
			}
			try {
				int y = Integer.parseInt(temp[2].trim());
				// Heights at or above the world maximum are pulled to two below it; with a maximum
				// of 256, a y of 300 becomes 254.
				if(y>=world.getMaxHeight()) y = world.getMaxHeight() - 2;
				block = world.getBlockAt(Integer.parseInt(temp[1].trim()),y,Integer.parseInt(temp[3].trim()));
			} catch(NumberFormatException e) {
				sender.sendMessage("No matching player or bad block format!"); return true;
			}
		}
		if(block==null) {
			sender.sendMessage("Bad player/block specified!");
			return true;
		}
		
		// go test!
		ConditionParams params = new ConditionParams();
		params.World = block.getWorld();
		params.Block = block;
		// Custom mobs come from the running plugin, so mob conditions see the live set.
		params.CustomMobs = Spawns.CustomMobs();
		tcg.Test(sender,params);		
		return true;
	}
	
	public TestConditionsCommand(Spawns spawns) {
		// read config, fill cg's
		File f = FileHelper.ReadPluginFile(spawns,ConfigString.TESTS);
		if(f.exists()) try {
			Deque<Element> list = XmlHelper.Children("*",f);
			if(list==null||list.isEmpty()) return;
			
			ConditionGroups = new HashMap<String,TestConditionGroup>();
			// Keys are upper-cased to match the upper-cased lookup in onCommand; a repeated name
			// keeps the last group.
			for(Element el : list) ConditionGroups.put(el.getLocalName().toUpperCase(),new TestConditionGroup(el));
			
		} catch (XPathExpressionException e) {
			return;
		}
	}

}
