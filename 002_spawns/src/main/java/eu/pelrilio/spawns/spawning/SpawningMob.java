package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Spawns;
import eu.pelrilio.spawns.conditions.Testable;
import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.config.StringValue;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.MobHelper;

import java.util.Deque;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.w3c.dom.Element;

/**
 * A mob from mobs.xml: its mob-type (the entry's name when not given, "random" for any) and the
 * select-if groups that decide whether a pack may pick it.
 */
public class SpawningMob extends Testable {

	/**
	 * Keyed by the upper-cased element name.
	 */
	public static Map<String,SpawningMob> MOBS = new TreeMap<String,SpawningMob>();

	private StringValue MobType;

	public SpawningMob(final Element element) throws XPathExpressionException {
		super(element);
		MobType = StringValue.get(MobHelper.MobStrings.MOB_TYPE,element);
		if(MobType.empty) MobType = new StringValue(MobHelper.MobStrings.MOB_TYPE,ID);
		UseConditions = Fill(Testable.ConfigString.SELECT_IF,element);
	}

	/**
	 * Replaces the list, so a reload drops mobs no longer in the file.
	 */
	public static void createMobList(final Deque<Element> list) throws XPathExpressionException {
		MOBS.clear();
		for(final Element el : list) MOBS.put(el.getLocalName().toUpperCase(),new SpawningMob(el));
	}

	/**
	 * Spawns the mob in the middle of the block through the server, which fires the spawn event, then
	 * records md (set up from the entity) as that entity's custom mob data. Returns null when the
	 * type is not a mob, the chunk is not loaded, the block is not safe or the spawn was cancelled.
	 */
	public LivingEntity spawn(final Block block, final MobData md) throws NoSuchFieldException {
		final EntityType et = MobType.enumChoice(EntityType.class);
		if(et==EntityType.PLAYER || !et.isAlive() || !block.getChunk().isLoaded() || !MobHelper.IsBlockSafe(block,et)) return null;

		final Entity e = block.getWorld().spawnEntity(new Location(block.getWorld(),block.getX() + 0.5,block.getY(),block.getZ() + 0.5),et);
		if(!e.isValid()) return null;
		final LivingEntity le = (LivingEntity)e;
		md.Setup(le,SpawnReason.CUSTOM.toString());
		Spawns.CustomMobs().put(le.getUniqueId().toString(),md);
		return le;
	}

	@Override
	public <E extends Enum> void Debug(final E configString) {
		super.Debug(configString);
		MobType.Debug();
		DebugHelper.dec();
	}

}
