// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.craftbukkit.v1_7_R1;

import net.minecraft.server.v1_7_R1.WorldServer;

import org.bukkit.World;

/** The server's world, with the handle through which entities are added. */
public class CraftWorld extends World {
	private final WorldServer handle = new WorldServer(this);

	public CraftWorld(String name) { super(name); }

	public WorldServer getHandle() { return handle; }
}
