/*
 * Describes one configurable mob type and spawns it: an XML element yields a SpawnsMob that makes
 * the entity, plus five adjusters that change it afterward. createMobList fills the static
 * VANILLA_MOBS and MOBS registries, builds dotted variants by merging them onto their base
 * element, and then links each mob's rider name to a vehicle, so it has to run before spawn can
 * place a mob on a vehicle. spawn checks the block, creates and adjusts the entity, optionally
 * creates and adjusts its vehicle, and adds both to the world.
 */
package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.MobData;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.mobs.SpawnsAge;
import eu.pelrilio.spawns.mobs.SpawnsAnger;
import eu.pelrilio.spawns.mobs.SpawnsAssorted;
import eu.pelrilio.spawns.mobs.SpawnsEquipable;
import eu.pelrilio.spawns.mobs.SpawnsHorse;
import eu.pelrilio.spawns.mobs.SpawnsMob;

import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.xpath.XPathExpressionException;

import net.minecraft.server.v1_7_R1.Entity;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Mob extends Testable implements Cloneable {

    public enum ConfigString {

        AGE,
        ANGER_LEVEL,
        ANGRY,
        BABY,
        CARRYING_CHEST,
        COLOR,
        DESPAWN,
        DOMESTICATION,
        HIDDEN_NAME,
        HP,
        JUMP_STRENGTH,
        LOCKED_AGE,
        MAX_DOMESTICATION,
        MOB_TYPE,
        NAME,
        OCELOT_TYPE,
        PLAYER_CREATED,
        POTIONS,
        POWERED,
        RIDING,
        SADDLED,
        SHEARED,
        SITTING,
        SIZE,
        SKELETON_TYPE,
        STYLE,
        TAGS,
        TAMED,
        VARIANT,
        VILLAGER_TYPE,
        ZOMBIE_IS_VILLAGER;
    }
    /**
     * Keyed by upper-cased element name, with variants under their dotted name such as
     * "ZOMBIE.FAST". Filled by createMobList and looked up by Pack when it builds its mob list.
     */
    public static Map<String, Mob> MOBS = new TreeMap<String, Mob>();
    /**
     * One Mob with no settings for each living EntityType, keyed by the enum name. A rider that
     * names no configured mob falls back to these.
     */
    public static Map<String, Mob> VANILLA_MOBS = new TreeMap<String, Mob>();
    public SpawnsMob spawnsMob;
    private SpawnsAge spawnsAge;
    private SpawnsAnger spawnsAnger;
    private SpawnsHorse spawnsHorse;
    private SpawnsEquipable spawnsEquipable;
    private SpawnsAssorted spawnsAssorted;
    /**
     * Set only by createMobList from rider. It points at the registry instance, so all mobs riding
     * the same type share one vehicle Mob.
     */
    private Mob vehicle = null;
    public String rider;

    /**
     * Used for the vanilla registry: useConditions stays null, so shouldUse passes, and every
     * adjuster is built from a null element.
     */
    public Mob(String name) throws XPathExpressionException {
        super(name);
        spawnsMob = new SpawnsMob(name);
        setup(null);
    }

    public Mob(Element element) throws XPathExpressionException {
        super(element);

        // An element with no children is marked empty and gets no SpawnsMob or adjusters; canUse
        // returns false for it.
        if (!element.hasChildNodes()) {
            this.empty = true;
        } else {
            spawnsMob = new SpawnsMob(element);

            Element el = Config.element(ConfigString.RIDING, element);
            if (el != null) {
                // Upper-cased so it matches MOBS and VANILLA_MOBS keys. createMobList resolves it
                // into vehicle, the mob this one is placed on.
                this.rider = el.getTextContent().toUpperCase();
            }

            this.useConditions = fill(Testable.ConfigString.SELECT_IF, element);
            setup(element);
        }
    }

    /** A copy sharing this mob's settings, so that its conditions can be changed alone. */
    @Override
    public Mob clone() {
        // Mob implements Cloneable, so Object.clone does not throw here; the catch only satisfies
        // the checked exception. The copy is shallow and shares the adjusters and SpawnsMob.
        try {
            return (Mob) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the adjusters that adjust() later applies to each spawned entity.
     */
    private void setup(Element element) throws XPathExpressionException {
        spawnsAge = new SpawnsAge(element);
        spawnsAnger = new SpawnsAnger(element);
        spawnsHorse = new SpawnsHorse(element);
        spawnsEquipable = new SpawnsEquipable(element);
        spawnsAssorted = new SpawnsAssorted(element);
    }

    /**
     * Returns the spawned type, or null when the entity can't be made or the block fails
     * isSafeBlock; nothing is added to the world in that case. The vehicle's MobData has its own
     * mob id but the caller's pack, hub and timer ids.
     */
    public EntityType spawn(Block block, MobData md) throws NoSuchFieldException {
        Entity le = spawnsMob.makeNewEntity(block, md);

        if (le != null && isSafeBlock(block, le.getBukkitEntity().getType())) {

            adjust((LivingEntity) le.getBukkitEntity());

            if (vehicle != null) {

                MobData vhmd = new MobData();
                vhmd.setMobId(vehicle.id);
                vhmd.setPackId(md.getPackId());
                vhmd.setHubId(md.getHubId());
                vhmd.setTimerId(md.getTimerId());

                Entity vh = vehicle.spawnsMob.makeNewEntity(block, vhmd);
                // A vehicle that can't be made is left out, and the mob spawns alone.
                if (vh != null) {
                    vehicle.adjust((LivingEntity) vh.getBukkitEntity());
                    // The passenger link is set before either entity is added; the vehicle is then
                    // added first and the rider after it.
                    le.setPassengerOf(vh);
                    ((CraftWorld) block.getWorld()).getHandle().addEntity(vh, CreatureSpawnEvent.SpawnReason.NATURAL);
                }
            }
            ((CraftWorld) block.getWorld()).getHandle().addEntity(le, CreatureSpawnEvent.SpawnReason.NATURAL);
            return le.getBukkitEntity().getType();
        }
        return null;
    }

    /**
     * The first switch lets the four listed types spawn anywhere; every other type needs the spawn
     * block and the block above it empty, so a two-high space.
     */
    private boolean isSafeBlock(Block spawnBlock, EntityType et) {

        switch (et) {
            case ENDER_DRAGON:
            case GHAST:
            case SQUID:
            case WITHER:
                break;
            default:
                if (!spawnBlock.isEmpty() || !spawnBlock.getRelative(BlockFace.UP).isEmpty()) {
                    return false;
                }
        }

        // Spiders also need a 3x3 square empty at the spawn height, the spawn block included: at
        // x=10, z=5 it tests x 9 to 11 and z 4 to 6, nine blocks.
        switch (et) {
            case SPIDER:
            case CAVE_SPIDER:
                int x = spawnBlock.getX();
                int z = spawnBlock.getZ();
                for (int i = x - 1; i <= x + 1; i++) {
                    for (int j = z - 1; j <= z + 1; j++) {
                        if (!spawnBlock.getWorld().getBlockAt(i, spawnBlock.getY(), j).isEmpty()) {
                            return false;
                        }
                    }
                }
        }

        return true;
    }

    /**
     * Applies the adjusters in a fixed order. It is also called on the vehicle, each with that
     * mob's own settings. A NoSuchFieldException from one adjuster stops the later ones.
     */
    public void adjust(LivingEntity le) throws NoSuchFieldException {
        spawnsAge.adjust(le);
        spawnsAnger.adjust(le);
        spawnsEquipable.adjust(le);
        spawnsHorse.adjust(le);
        spawnsAssorted.adjust(le);
    }

    @Override
    public <E extends Enum> void debug(E configString) {
        super.debug(Testable.ConfigString.SELECT_IF);

        if (empty) {
            Debug.add("Empty");
            return;
        }

        spawnsMob.debug();
        spawnsAge.debug();
        spawnsAnger.debug();
        spawnsHorse.debug();
        spawnsEquipable.Debug();
        spawnsAssorted.debug();

        if (vehicle != null) {
            Debug.add("riding");
            Debug.inc();
            vehicle.debug(Testable.ConfigString.SELECT_IF);
            Debug.dec(2);
        }
        Debug.dec();
    }

    /**
     * Runs in three passes: base mobs, then variants built on them, then rider links. A variant
     * that names another variant as its base finds nothing in temp and is skipped.
     */
    public static void createMobList(Deque<Element> list) throws XPathExpressionException {

        for (EntityType et : EntityType.values()) {
            if (et.isAlive()) {
                VANILLA_MOBS.put(et.toString(), new Mob(et.toString()));
            }
        }

        Map<String, Element> temp = new LinkedHashMap<String, Element>();
        for (Element el : list) {
            // Names without a dot are bases; their raw elements are kept in temp because variants
            // merge onto those, not onto built Mobs.
            String name = el.getLocalName().toUpperCase();
            if (!name.contains(".")) {
                MOBS.put(name, new Mob(el));
                temp.put(name, el);
            }
        }
        for (Element el : list) {
            String name = el.getLocalName().toUpperCase();
            if (name.contains(".")) {
                // Only the part before the first dot picks the base: "ZOMBIE.FAST" merges onto
                // ZOMBIE's element. A variant whose base is not defined is skipped.
                String[] names = name.split("\\.");
                if (!temp.containsKey(names[0])) {
                    continue;
                }
                Mob m = new Mob(merge(temp.get(names[0]), el));
                MOBS.put(name, m);
            }
        }
        // Configured mobs take priority over vanilla ones. A rider "pig" is stored as "PIG": with
        // no configured PIG it links to the vanilla entry, and with neither, vehicle stays null
        // and the mob spawns alone.
        for (Mob mob : MOBS.values()) {
            if (mob.rider != null) {
                Mob m = MOBS.get(mob.rider);
                if (m != null) {
                    mob.vehicle = m;
                } else {
                    mob.vehicle = VANILLA_MOBS.get(mob.rider);
                }
            }
        }
    }

    /**
     * Builds a variant's element from a deep copy of the base, so the base element is left
     * unchanged. With a base holding children A=20 and B, and a variant holding A=40 and an empty
     * B, the result has A=40 and no B.
     */
    public static Element merge(Element orig, Element child) throws XPathExpressionException {
        Element parent = (Element) orig.cloneNode(true);

        // The base's SELECT_IF elements are removed so the variant inherits none of its
        // conditions. Any SELECT_IF children of the variant are added below like any other
        // setting.
        Deque<Element> list = Config.elements(Testable.ConfigString.SELECT_IF, parent);
        if (list != null) {
            for (Element el : list) {
                parent.removeChild(el);
            }
        }

        for (Element el : Config.children(child)) {
            Element newEl = (Element) parent.getOwnerDocument().importNode(el, true);
            Element oldEl = Config.element(newEl.getLocalName(), parent);
            if (oldEl != null) {
                // An empty child in the variant deletes the base's setting rather than replacing
                // it.
                if (newEl.getTextContent().isEmpty()) {
                    parent.removeChild(oldEl);
                } else {
                    parent.replaceChild(newEl, oldEl);
                }
            } else {
                parent.appendChild(newEl);
            }
        }

        // Renaming makes the Testable id the variant's name, for example "ZOMBIE.FAST".
        parent.getOwnerDocument().renameNode(parent, null, child.getLocalName());

        // Variant attributes overwrite base attributes of the same name, so a variant can set its
        // own empty chance.
        for (int i = 0; i < child.getAttributes().getLength(); i++) {
            Node n = child.getAttributes().item(i);
            parent.getOwnerDocument().importNode(n, true);
            parent.setAttribute(n.getLocalName(), n.getTextContent());
        }

        return parent;
    }
}
