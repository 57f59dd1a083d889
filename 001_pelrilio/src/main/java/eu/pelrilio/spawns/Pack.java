package eu.pelrilio.spawns;

import eu.pelrilio.conditions.ConditionGroup;
import eu.pelrilio.conditions.Conditions;
import eu.pelrilio.conditions.MobCountSnapshot;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A group of mobs spawned together. use-pack-if decides whether the pack is used at all, spawn-if
 * whether a mob may spawn at a block. A pack makes spawn-attempts tries within pack-radius blocks
 * of its centre and stops after pack-limit mobs.
 */
public class Pack {

	private String id;
	private Deque<ConditionGroup> packConditions;
	private Deque<ConditionGroup> spawnConditions;
	private Set<String> mobs;
	private int spawnAttempts;
	private int packRadius;
	private int packLimit;
	private int spawned = 0;

	Pack(String id, Element element) throws XPathExpressionException
	{
		this.id = id;
		this.packConditions = createConditions("use-pack-if", element);
		this.spawnConditions = createConditions("spawn-if", element);
		this.mobs = Conditions.createStringSet("mobs", element);
		this.spawnAttempts = Conditions.getInteger("spawn-attempts", element, 1);
		this.packRadius = Conditions.getInteger("pack-radius", element, 0);
		// Without a limit every attempt may spawn a mob.
		this.packLimit = Conditions.getInteger("pack-limit", element, this.spawnAttempts);
	}

	/**
	 * Null when there are no such elements.
	 */
	private static Deque<ConditionGroup> createConditions(String name, Element element) throws XPathExpressionException
	{
		NodeList list = (NodeList) Conditions.xpath.evaluate(name, element, XPathConstants.NODESET);
		if (list.getLength() == 0) return null;
		Deque<ConditionGroup> out = new ArrayDeque<ConditionGroup>();
		for (int i=0; i < list.getLength(); i++)
			out.add(new ConditionGroup((Element) list.item(i)));
		return out;
	}

	/**
	 * No groups always passes; otherwise one passing group is enough.
	 */
	private static boolean passes(Deque<ConditionGroup> conditions, World w, Block b, MobCountSnapshot mcs)
	{
		if(conditions == null) return true;
		for(ConditionGroup cg : conditions)
			if(cg.passesAllConditions(w, b, mcs))
				return true;
		return false;
	}

	String getId() { return id; }

	Deque<ConditionGroup> getPackConditions() { return packConditions; }

	boolean canUsePack(World w, Block b, MobCountSnapshot mcs) { return passes(this.packConditions, w, b, mcs); }

	int getSpawnAttempts() { return spawnAttempts; }

	int getPackRadius() { return packRadius; }

	boolean canSpawnAnotherMob() { return spawned < packLimit; }

	void mobSpawned(EntityType et) { spawned++; }

	void reset() { spawned = 0; }

	/**
	 * One of the pack's mobs picked at random, or null when the block fails spawn-if or no mob id
	 * is known.
	 */
	Mob getMobToSpawn(Block b, Spawns plugin, MobCountSnapshot mcs)
	{
		if(this.mobs == null || !passes(this.spawnConditions, b.getWorld(), b, mcs)) return null;
		List<Mob> temp = new ArrayList<Mob>();
		Mob m;
		for(String mobId : this.mobs)
		{
			m = plugin.getMob(mobId);
			if(m != null) temp.add(m);
		}
		if(temp.size() == 0) return null;
		return temp.get(Conditions.RNG.nextInt(temp.size()));
	}
}
