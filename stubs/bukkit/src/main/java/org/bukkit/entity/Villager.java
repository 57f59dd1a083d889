// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

public interface Villager extends Ageable {
	enum Profession { FARMER, LIBRARIAN, PRIEST, BLACKSMITH, BUTCHER }

	Profession getProfession();
	void setProfession(Profession profession);
}
