package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.config.Debuggable;

import org.bukkit.block.Block;

/**
 * One condition about a block. Passes and TestResult must check the same value.
 */
public interface BlockCondition extends Debuggable {
	boolean Passes(final Block b);
	String TestResult(final Block b);
}
