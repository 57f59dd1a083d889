// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

public interface Ocelot extends Animals, Tameable {
	enum Type { WILD_OCELOT, BLACK_CAT, RED_CAT, SIAMESE_CAT }

	Type getCatType();
	void setCatType(Type type);
	boolean isSitting();
	void setSitting(boolean sitting);
}
