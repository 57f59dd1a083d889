/*
 * Base of every condition: reads optional target-world and target-x, target-y and target-z
 * attributes from the XML element and uses them to move a check to another world or block.
 * Subclasses implement passes, which gets the world, block, player and three mob counters, and
 * normally resolve getRelevantWorld and then getRelevantBlock first.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.mobs.MobCounter;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

public abstract class Condition{
	public static enum ConfigString{
		TARGET_WORLD,TARGET_X,TARGET_Y,TARGET_Z;
	}
	public static enum ConditionType{
		BIOME,BLOCK,BLOCK_IS_SOLID,BLOCK_LIGHT,BLOCKS_FROM_PLAYER,BLOCKS_FROM_SPAWN,DATE,GROUND
		,GROUND_IS_SOLID,HUB_HAS_SPAWNED,INSIDE,LIGHT,MAP_TYPE,MONTH,MOON_PHASE,OUTSIDE,PACK_HAS_SPAWNED,PERCENT,RAINING
		,SKY_LIGHT,STORMY,TIMER_HAS_SPAWNED,WORLD_HAS_SPAWNED,WORLD_NAME,WORLD_TIME,WORLD_TYPE,X,X_BLOCKS_FROM_PLAYER
		,Y,Y_BLOCKS_FROM_PLAYER,Z,Z_BLOCKS_FROM_PLAYER;
	}
	protected ConditionType conditionType;
	private String targetWorld;
	/**
	 * Each target coordinate is null when its attribute is absent, and its relative flag tells
	 * whether it is an offset or an absolute coordinate.
	 */
	private Integer targetX;
	private boolean relativeX = false;
	private Integer targetY;
	private boolean relativeY = false;
	private Integer targetZ;
	private boolean relativeZ = false;

	public Condition(Element element,ConditionType conditionType) throws XPathExpressionException{
		targetWorld = Config.attribute(ConfigString.TARGET_WORLD, element);
		String temp = Config.attribute(ConfigString.TARGET_X, element);
		if(temp != null){
			// Spaces are removed and a leading axis letter marks an offset, e.g. "x -3" becomes
			// the offset -3 and "64" the absolute 64; other text makes parseInt throw
			// NumberFormatException out of the constructor.
			temp = temp.toLowerCase().replaceAll(" ","");
			if(temp.startsWith("x")){
				relativeX = true;
				temp = temp.substring(1);
			}
			targetX = Integer.parseInt(temp);
		}
		temp = Config.attribute(ConfigString.TARGET_Y, element);
		if(temp != null){
			temp = temp.toLowerCase().replaceAll(" ","");
			if(temp.startsWith("y")){
				relativeY = true;
				temp = temp.substring(1);
			}
			targetY = Integer.parseInt(temp);
		}
		temp = Config.attribute(ConfigString.TARGET_Z, element);
		if(temp != null){
			temp = temp.toLowerCase().replaceAll(" ","");
			if(temp.startsWith("z")){
				relativeZ = true;
				temp = temp.substring(1);
			}
			targetZ = Integer.parseInt(temp);
		}
		this.conditionType = conditionType;
	}

	protected World getRelevantWorld(World world){
		if(targetWorld == null)
			return world;
		// A named world that isn't loaded yields null, which BoolCondition and MobCountCondition
		// treat as a failed check.
		return Bukkit.getWorld(targetWorld);
	}

	protected Block getRelevantBlock(World world,Block block){
		// Without a block there is nothing to move, so block-based checks fail.
		if(block == null)
			return null;
		// Each axis is kept, shifted or replaced, e.g. a block at y 70 with target-y "y-5" gives
		// 65 and with "10" gives 10; the block is taken from the world passed in, so a target
		// world applies to it too.
		int x = block.getX();
		if(targetX != null)
			if(relativeX)
				x += targetX;
			else x = targetX;
		int y = block.getY();
		if(targetY != null)
			if(relativeY)
				y += targetY;
			else y = targetY;
		int z = block.getZ();
		if(targetZ != null)
			if(relativeZ)
				z += targetZ;
			else z = targetZ;
		return world.getBlockAt(x,y,z);
	}

	public abstract boolean passes(World world, Block block, Player player, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter);

	public void debug(){
		Debug.add(conditionType);
	}
}
