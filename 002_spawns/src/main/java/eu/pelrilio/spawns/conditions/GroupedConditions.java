/*
 * Abstract base for category condition sets; it holds the AND/OR mode and a hook that reports test
 * results to a command sender.
 */
package eu.pelrilio.spawns.conditions;

import org.bukkit.command.CommandSender;

public abstract class GroupedConditions {
	
	protected boolean AllMustPass = true;
	
	public GroupedConditions(boolean allMustPass) {
		this.AllMustPass = allMustPass;
	}
		
	public abstract void TestConditions(CommandSender sender, ConditionParams params);
}
