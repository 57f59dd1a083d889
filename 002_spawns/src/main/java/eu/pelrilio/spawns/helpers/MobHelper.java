package eu.pelrilio.spawns.helpers;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;

public class MobHelper {

	public enum MobStrings {
		MOB_TYPE
	}

	/**
	 * For example "world:10:64:-5 (AIR)", the place in the form test-conditions takes.
	 */
	public static String PrettifyBlock(final Block block) {
		return block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ() + " (" + block.getType() + ")";
	}

	/**
	 * The block and the one above must be empty, except for flying and swimming mobs; spiders also
	 * need the 3x3 square around the block empty.
	 */
	public static boolean IsBlockSafe(final Block block, final EntityType et) {
		switch(et) {
			case ENDER_DRAGON:
			case GHAST:
			case SQUID:
			case WITHER:
				break;
			default:
				if(!block.isEmpty() || !block.getRelative(BlockFace.UP).isEmpty()) return false;
		}
		if(et==EntityType.SPIDER || et==EntityType.CAVE_SPIDER) {
			for(int x = -1; x <= 1; x++) for(int z = -1; z <= 1; z++)
				if(!block.getRelative(x,0,z).isEmpty()) return false;
		}
		return true;
	}

}
