package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.mobs.MobCounter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * A base mob plus its variants. The group is picked as one entry, then one member is picked from
 * it.
 */
public class MobGroup extends Testable {

    public DynamicValue<Mob> mobs;

    public MobGroup(String base, Element parent, Mob orig, List<Mob> mobs, boolean includeOrig) {
        // The group takes the base mob's conditions and empty chance, under the base's name as id.
        super(base, orig);

        if (mobs == null) {
            mobs = new ArrayList<Mob>();
        }
        if (includeOrig == true) {
            // Clears the conditions on a copy, leaving the shared instance in Mob.MOBS as it is.
            // Within the group, the base is then selected by the group's conditions alone.
            orig = orig.clone();
            orig.useConditions = null;
            mobs.add(orig);
        }
        this.mobs = new DynamicValue<Mob>(parent, mobs);
    }

    public Mob getMob(PlayerBlock pb, Block block, MobCounter timerCounter, MobCounter hubCounter, MobCounter packCounter) {
        return mobs.getPassed(pb, block, timerCounter, hubCounter, packCounter);
    }

    public void debug() {
        Debug.add("---");
        Debug.add("group id = " + id);
        Debug.reset();
        Debug.add("---");
        if (mobs != null) {
            mobs.debug();
        }
        Debug.reset();
    }
}
