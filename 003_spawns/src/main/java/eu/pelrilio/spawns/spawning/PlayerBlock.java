/*
 * Pairs a player with a block so both can travel as one argument to mob selection.
 */
package eu.pelrilio.spawns.spawning;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBlock {

    public Player player;
    public Block block;

    public PlayerBlock(Player player, Block block) {
        this.player = player;
        this.block = block;
    }
}
