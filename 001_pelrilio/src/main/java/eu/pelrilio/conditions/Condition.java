/*
 * Holds one test read from an XML element and checks it against a world, an optional block and a
 * MobCountSnapshot. The constructor picks the test kind from the element's name and parses the
 * element text into a value whose Java type depends on that kind. passes() then takes a reading
 * from the world, the block, the system clock, the snapshot or a random number. It compares that
 * reading with the stored value through one of the private matches overloads. The pairing fixed in
 * the constructor between kind and value type is what makes the unchecked casts in those overloads
 * hold.
 */
package eu.pelrilio.conditions;

import com.khorn.terraincontrol.LocalWorld;
import com.khorn.terraincontrol.TerrainControl;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.w3c.dom.Element;

/**
 * One condition is built once from its element and afterwards only read. getType exposes its kind
 * so callers can tell conditions apart.
 */
public class Condition {

    /**
     * The kind of test, taken from the element's local name; it decides both how value was parsed
     * and which branch passes() takes.
     */
    private Conditions.ConditionType type;
    /**
     * Holds a List of ValueRange for numeric kinds, a raw String for BIOME, WORLD_TYPE and
     * MAP_TYPE, a Double for SUCCESS_RATE, and a List of Material for BLOCK and GROUND. It stays
     * null for kinds not listed in the constructor's switch, such as STORMY or INSIDE, whose
     * element text is ignored.
     */
    private Object value;

    /**
     * Errors from parsing the text, such as a bad number for SUCCESS_RATE, propagate out of the
     * constructor unchanged.
     */
    public Condition(Element node) throws XPathExpressionException {
        // The name is upper-cased and hyphens become underscores, so an element named moon-phase
        // maps to MOON_PHASE. A name with no matching constant makes valueOf throw
        // IllegalArgumentException. getLocalName is null unless the document was parsed
        // namespace-aware.
        type = Conditions.ConditionType.valueOf(node.getLocalName().toUpperCase().replace("-", "_"));
        // There is no default branch, so kinds not listed here keep value null. passes() never
        // reads value for those kinds.
        switch (type) {
            case X:
            case Y:
            case Z:
            case DATE:
            case MOON_PHASE:
            case BLOCK_LIGHT:
            case SKY_LIGHT:
            case LIGHT:
            case WORLD_TIME:
            case MONTH:
            case BLOCKS_FROM_SPAWN:
            case X_BLOCKS_FROM_PLAYER:
            case Y_BLOCKS_FROM_PLAYER:
            case Z_BLOCKS_FROM_PLAYER:
            case BLOCKS_FROM_PLAYER:
            case AMBIENT_MOBS:
            case AMBIENT_MOBS_PER_PLAYER:
            case ANIMAL_MOBS:
            case ANIMAL_MOBS_PER_PLAYER:
            case BATS:
            case BATS_PER_PLAYER:            
            case BLAZES:
            case BLAZES_PER_PLAYER:
            case CAVE_SPIDERS:
            case CAVE_SPIDERS_PER_PLAYER:
            case CHICKENS:
            case CHICKENS_PER_PLAYER:
            case COWS:
            case COWS_PER_PLAYER:
            case CREEPERS:
            case CREEPERS_PER_PLAYER:
            case ENDER_DRAGONS:
            case ENDER_DRAGONS_PER_PLAYER:
            case ENDERMEN:
            case ENDERMEN_PER_PLAYER:
            case GHASTS:
            case GHASTS_PER_PLAYER:
            case GIANTS:
            case GIANTS_PER_PLAYER:
            case HOSTILE_MOBS:
            case HOSTILE_MOBS_PER_PLAYER:
            case HORSES:
            case HORSES_PER_PLAYER:
            case IRON_GOLEMS:
            case IRON_GOLEMS_PER_PLAYER:
            case MAGMA_CUBES:
            case MAGMA_CUBES_PER_PLAYER:
            case MUSHROOM_COWS:
            case MUSHROOM_COWS_PER_PLAYER:
            case OCELOTS:
            case OCELOTS_PER_PLAYER:            
            case PIGS:
            case PIGS_PER_PLAYER:
            case PIG_ZOMBIES:
            case PIG_ZOMBIES_PER_PLAYER:
            case PLAYERS:
            case SHEEP:
            case SHEEP_PER_PLAYER:
            case SILVERFISH:
            case SILVERFISH_PER_PLAYER:
            case SKELETONS:
            case SKELETONS_PER_PLAYER:
            case SLIMES:
            case SLIMES_PER_PLAYER:
            case SNOWMEN:
            case SNOWMEN_PER_PLAYER:
            case SPIDERS:
            case SPIDERS_PER_PLAYER:
            case SQUID:
            case SQUID_PER_PLAYER:
            case TOTAL_MOBS:
            case TOTAL_MOBS_PER_PLAYER:
            case VILLAGERS:
            case VILLAGERS_PER_PLAYER:
            case WATER_MOBS:
            case WATER_MOBS_PER_PLAYER:
            case WOLVES:
            case WOLVES_PER_PLAYER:
            case WITCHES:
            case WITCHES_PER_PLAYER:
            case WITHERS:
            case WITHERS_PER_PLAYER:
            case ZOMBIES:
            case ZOMBIES_PER_PLAYER:
                // Every kind in this group is later compared as an int against these ranges in
                // passes().
                value = Conditions.createValueRangeList(node.getTextContent());
                break;
            case BIOME:
            case WORLD_TYPE:
            case MAP_TYPE:
                // Kept as the unsplit text; matches(String) splits it on commas each time it is
                // checked.
                value = node.getTextContent();
                break;
            case SUCCESS_RATE:
                // Read as a percentage, compared in passes() against a random number from 0 up to
                // 100.
                value = Double.valueOf(node.getTextContent());
                break;
            case BLOCK:
            case GROUND:
                // These materials are matched against the block itself for BLOCK, or the block
                // beneath it for GROUND.
                value = Conditions.createMaterialList(node.getTextContent());
                break;
        }
    }

    /**
     * Returns false whenever a block-based kind is given a null block, so callers may pass null to
     * test only world-wide kinds. World-based kinds dereference w, and count kinds dereference
     * mcs, so these must not be null for those kinds.
     */
    boolean passes(World w, Block block, MobCountSnapshot mcs) {
        // Every int-valued kind first lands in this one group; the inner switch then picks which
        // reading to take.
        switch (type) {
            case X_BLOCKS_FROM_PLAYER:
            case Y_BLOCKS_FROM_PLAYER:
            case Z_BLOCKS_FROM_PLAYER:
            case BLOCKS_FROM_PLAYER:
            case AMBIENT_MOBS:
            case AMBIENT_MOBS_PER_PLAYER:
            case ANIMAL_MOBS:
            case ANIMAL_MOBS_PER_PLAYER:
            case BATS:
            case BATS_PER_PLAYER:
            case BLAZES:
            case BLAZES_PER_PLAYER:
            case CAVE_SPIDERS:
            case CAVE_SPIDERS_PER_PLAYER:
            case CHICKENS:
            case CHICKENS_PER_PLAYER:
            case COWS:
            case COWS_PER_PLAYER:
            case CREEPERS:
            case CREEPERS_PER_PLAYER:
            case ENDER_DRAGONS:
            case ENDER_DRAGONS_PER_PLAYER:
            case ENDERMEN:
            case ENDERMEN_PER_PLAYER:
            case GHASTS:
            case GHASTS_PER_PLAYER:
            case GIANTS:
            case GIANTS_PER_PLAYER:            
            case HORSES:
            case HORSES_PER_PLAYER:   
            case HOSTILE_MOBS:
            case HOSTILE_MOBS_PER_PLAYER:
            case OCELOTS:
            case OCELOTS_PER_PLAYER:            
            case MAGMA_CUBES:
            case MAGMA_CUBES_PER_PLAYER:            
            case MUSHROOM_COWS:
            case MUSHROOM_COWS_PER_PLAYER:
            case IRON_GOLEMS:
            case IRON_GOLEMS_PER_PLAYER:
            case PIGS:
            case PIGS_PER_PLAYER:            
            case PIG_ZOMBIES:
            case PIG_ZOMBIES_PER_PLAYER:
            case PLAYERS:
            case SHEEP:
            case SHEEP_PER_PLAYER:
            case SILVERFISH:
            case SILVERFISH_PER_PLAYER:
            case SKELETONS:
            case SKELETONS_PER_PLAYER:
            case SLIMES:
            case SLIMES_PER_PLAYER:
            case SNOWMEN:
            case SNOWMEN_PER_PLAYER:
            case SPIDERS:
            case SPIDERS_PER_PLAYER:
            case SQUID:
            case SQUID_PER_PLAYER:
            case TOTAL_MOBS:
            case TOTAL_MOBS_PER_PLAYER:
            case VILLAGERS:
            case VILLAGERS_PER_PLAYER:
            case WATER_MOBS:
            case WATER_MOBS_PER_PLAYER:
            case WITCHES:
            case WITCHES_PER_PLAYER:
            case WITHERS:
            case WITHERS_PER_PLAYER:
            case WOLVES:
            case WOLVES_PER_PLAYER:
            case ZOMBIES:
            case ZOMBIES_PER_PLAYER:
            case X:
            case Y:
            case Z:
            case DATE:
            case MOON_PHASE:
            case BLOCK_LIGHT:
            case LIGHT:
            case SKY_LIGHT:
            case WORLD_TIME:
            case BLOCKS_FROM_SPAWN:
            case MONTH:
                switch (type) {
                    case DATE:
                        // Uses the server's system clock, not the game world: the day of the
                        // month, 1 to 31.
                        return matches(Calendar.getInstance().get(Calendar.DATE));                    
                    case MONTH:
                        // Calendar months start at zero, so January is 0 and December is 11; the
                        // ranges must be written that way.
                        return matches(Calendar.getInstance().get(Calendar.MONTH));                    
                    case MOON_PHASE:
                        // The cast binds before the division, so the long full time is narrowed to
                        // int first. Example: full time 50000 gives 50000 / 24000 = 2, then 2 % 8
                        // = 2.
                        return matches((int) w.getFullTime() / 24000 % 8);
                    case SHEEP:
                        return matches(mcs.getSheepCount());
                    case SHEEP_PER_PLAYER:
                        // Each per-player kind hands the raw count to the snapshot's
                        // getCountPerPlayer and matches whatever int it returns.
                        return matches(mcs.getCountPerPlayer(mcs.getSheepCount()));                      
                    case CHICKENS:
                        return matches(mcs.getChickenCount());
                    case CHICKENS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getChickenCount()));                     
                    case COWS:
                        return matches(mcs.getCowCount());
                    case COWS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getCowCount()));                      
                    case PIGS:
                        return matches(mcs.getPigCount());
                    case PIGS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getPigCount()));                     
                    case BATS:
                        return matches(mcs.getBatCount());
                    case BATS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getBatCount()));                     
                    case SQUID:
                        return matches(mcs.getSquidCount());
                    case SQUID_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getSquidCount()));                     
                    case OCELOTS:
                        return matches(mcs.getOcelotCount());   
                    case OCELOTS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getOcelotCount()));                     
                    case WOLVES:
                        return matches(mcs.getWolfCount());
                    case WOLVES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getWolfCount()));
                    case VILLAGERS:
                        return matches(mcs.getVillagerCount());
                    case VILLAGERS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getVillagerCount()));                      
                    case HORSES:
                        return matches(mcs.getHorseCount());
                    case HORSES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getHorseCount()));
                    case HOSTILE_MOBS:
                        return matches(mcs.getHostileCount());
                    case HOSTILE_MOBS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getHostileCount()));
                    case SKELETONS:
                        return matches(mcs.getSkeletonCount());
                    case SKELETONS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getSkeletonCount()));                     
                    case SLIMES:
                        return matches(mcs.getSlimeCount());
                    case SLIMES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getSlimeCount()));                     
                    case CREEPERS:
                        return matches(mcs.getCreeperCount());
                    case CREEPERS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getCreeperCount()));                     
                    case WITCHES:
                        return matches(mcs.getWitchCount());
                    case WITCHES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getWitchCount()));                      
                    case WITHERS:
                        return matches(mcs.getWitherCount());
                    case WITHERS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getWitherCount()));                      
                    case MUSHROOM_COWS:
                        return matches(mcs.getMushroomCowCount());
                    case MUSHROOM_COWS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getMushroomCowCount()));                      
                    case PIG_ZOMBIES:
                        return matches(mcs.getPigZombieCount());
                    case PIG_ZOMBIES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getPigZombieCount()));                     
                    case ENDERMEN:
                        return matches(mcs.getEndermanCount());
                    case ENDERMEN_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getEndermanCount()));                      
                    case SPIDERS:
                        return matches(mcs.getSpiderCount());
                    case SPIDERS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getSpiderCount()));                      
                    case SILVERFISH:
                        return matches(mcs.getSilverfishCount());
                    case SILVERFISH_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getSilverfishCount()));                    
                    case BLAZES:
                        return matches(mcs.getBlazeCount());
                    case BLAZES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getBlazeCount()));                     
                    case GHASTS:
                        return matches(mcs.getGhastCount());
                    case GHASTS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getGhastCount()));                     
                    case IRON_GOLEMS:
                        return matches(mcs.getIronGolemCount());
                    case IRON_GOLEMS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getIronGolemCount()));                      
                    case SNOWMEN:
                        return matches(mcs.getSnowmanCount());
                    case SNOWMEN_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getSnowmanCount()));                      
                    case ZOMBIES:
                        return matches(mcs.getZombieCount());
                    case ZOMBIES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getZombieCount()));                      
                    case CAVE_SPIDERS:
                        return matches(mcs.getCaveSpiderCount());
                    case CAVE_SPIDERS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getCaveSpiderCount()));                    
                    case ENDER_DRAGONS:
                        return matches(mcs.getEnderDragonCount());
                    case ENDER_DRAGONS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getEnderDragonCount()));                     
                    case GIANTS:
                        return matches(mcs.getGiantCount());
                    case GIANTS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getGiantCount()));                     
                    case TOTAL_MOBS:
                        return matches(mcs.getTotalCount());
                    case TOTAL_MOBS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getTotalCount()));                     
                    case AMBIENT_MOBS:
                        return matches(mcs.getAmbientCount());
                    case AMBIENT_MOBS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getAmbientCount()));                     
                    case ANIMAL_MOBS:
                        return matches(mcs.getAnimalCount());
                    case ANIMAL_MOBS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getAnimalCount()));                     
                    case WATER_MOBS:
                        return matches(mcs.getWaterCount());        
                    case WATER_MOBS_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getWaterCount())); 
                    case MAGMA_CUBES:
                        return matches(mcs.getMagmaCubeCount());
                    case MAGMA_CUBES_PER_PLAYER:
                        return matches(mcs.getCountPerPlayer(mcs.getMagmaCubeCount()));                      
                    case PLAYERS:
                        // PLAYERS has no per-player variant; it is tested only as a plain count.
                        return matches(mcs.getPlayerCount());
                    case BLOCKS_FROM_SPAWN:
                        // Uses straight-line distance from the block's corner to its own world's
                        // spawn, rounded with rint, which sends halves to the even neighbour. So
                        // 10.5 becomes 10 and 11.5 becomes 12.
                        return block != null && matches((int) Math.rint(block.getLocation().distance(block.getWorld().getSpawnLocation())));
                    case X_BLOCKS_FROM_PLAYER:
                        // The X, Y and Z distance kinds and BLOCKS_FROM_PLAYER pass an axis name
                        // into the helper at the bottom of the class. Every player in the snapshot
                        // must then fall within the ranges.
                        return block != null && matches(mcs, block, "x");
                    case X:
                        // The block's integer coordinate is matched directly, so negative
                        // coordinates need ranges that cover negative numbers.
                        return block != null && matches(block.getX());
                    case Y_BLOCKS_FROM_PLAYER:
                        return block != null && matches(mcs, block, "y");
                    case Y:
                        return block != null && matches(block.getY());
                    case Z_BLOCKS_FROM_PLAYER:
                        return block != null && matches(mcs, block, "z");
                    case Z:
                        return block != null && matches(block.getZ());
                    case BLOCK_LIGHT:
                        // BLOCK_LIGHT reads light from blocks only, SKY_LIGHT reads light from the
                        // sky only, and LIGHT reads the combined level Bukkit reports.
                        return block != null && matches(block.getLightFromBlocks());
                    case LIGHT:
                        return block != null && matches(block.getLightLevel());
                    case SKY_LIGHT:
                        return block != null && matches(block.getLightFromSky());
                    case WORLD_TIME:
                        // getTime is the time of day in ticks, from 0 to 23999, so ranges should
                        // stay inside that span.
                        return matches((int) w.getTime());
                    case BLOCKS_FROM_PLAYER:
                        return block != null && matches(mcs, block, "total");                        
                }
                // Control reaches this break only if the inner switch has no case for the kind; it
                // then drops to the final return false.
                break;
            case SUCCESS_RATE:
                // nextDouble is in [0, 1), so the product is in [0, 100). A value of 25 passes
                // about one call in four, and a value of 100 or more always passes. Each call
                // draws a new number, so the same condition can pass one time and fail the next.
                return (Conditions.RNG.nextDouble() * 100) <= (Double) value;
            case STORMY:
                // STORMY and NOT_STORMY look at thunder only. RAINING and NOT_RAINING look at
                // hasStorm, which is true in any storm, with or without thunder.
                return w.isThundering();
            case NOT_STORMY:
                return !w.isThundering();
            case RAINING:
                return w.hasStorm();
            case NOT_RAINING:
                return !w.hasStorm();
            case WORLD_TYPE:
                // Compares the environment enum's name, such as NORMAL or NETHER, against the
                // comma-separated list, ignoring case.
                return matches(w.getEnvironment().toString());
            case MAP_TYPE:
                // Same comparison as WORLD_TYPE, but against the world type's string form instead
                // of the environment.
                return matches(w.getWorldType().toString());
            case BIOME:
                // The block is needed for its x and z; see matchesBiome for which biome name is
                // used.
                return block != null && matchesBiome(w, block);
            case BLOCK:
                // BLOCK tests the block's own material. GROUND tests the block directly below it,
                // so a block at the bottom of the world asks for the one beneath it.
                return block != null && matches(block.getType());
            case GROUND:
                return block != null && matches(block.getRelative(BlockFace.DOWN).getType());
            case BLOCK_IS_SOLID:
                // Solid here means occluding: a material that fully blocks light and sight. Glass
                // is not occluding and fails this test even though it can be stood on.
                return block != null && block.getType().isOccluding();
            case GROUND_IS_SOLID:
                return block != null && block.getRelative(BlockFace.DOWN).getType().isOccluding();
            case INSIDE:
                // INSIDE and OUTSIDE split sky light at 12 and 13, so for any one block exactly
                // one of them passes. A sky light of 12 counts as inside and 13 counts as outside.
                return block != null && block.getLightFromSky() < 13;
            case OUTSIDE:
                return block != null && block.getLightFromSky() > 12;
        }
        // Reached by kinds with no branch here and by the inner-switch break above.
        return false;
    }

    /**
     * Plain accessor; the kind never changes after construction.
     */
    Conditions.ConditionType getType() {
        return type;
    }

    /**
     * Picks one biome name and matches it against the comma-separated list in value, ignoring
     * case.
     */
    private boolean matchesBiome(World w, Block block) {
        String biomeName = null;
        // When the TerrainControl plugin is enabled and knows a world with this name, its biome
        // name for the block's x and z column wins. This lets custom biome names be matched.
        if (Bukkit.getPluginManager().isPluginEnabled("TerrainControl")) {
            LocalWorld localW = TerrainControl.getWorld(w.getName());
            if (localW != null) {
                biomeName = localW.getBiome(block.getX(), block.getZ()).getName();
            }
        }
        // Falls back to the Bukkit biome enum name, such as DESERT, when TerrainControl is absent,
        // has no such world, or returned no name.
        if (biomeName == null) {
            biomeName = block.getBiome().name();
        }
        return matches(biomeName);
    }

    /**
     * Passes if any single range accepts the number. An empty range list therefore never passes.
     */
    @SuppressWarnings("unchecked")
    private boolean matches(int orig) {
        // The cast holds only for the kinds parsed with createValueRangeList; other kinds would
        // throw ClassCastException here.
        for (ValueRange vr : (List<ValueRange>)value) {
            if (vr.passes(orig)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive membership test against the comma list in value.
     */
    @SuppressWarnings("unchecked")
    private boolean matches(String orig) {
        // Whitespace around commas is dropped, so "desert , Forest" yields desert and Forest, and
        // Forest matches a reading of FOREST.
        for (String s : ((String)value).split("\\s*,\\s*")) {
            if (s.equalsIgnoreCase(orig)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Exact membership in the material list parsed for BLOCK or GROUND. value must be that list
     * here.
     */
    private boolean matches(Material orig) {
        return ((List<Material>) value).contains(orig);
    }

    // Every value has to satisfy every range.
    @SuppressWarnings("unchecked")
    private boolean matches(Deque<Integer> orig) {
        // Unlike matches(int), ranges here are joined with AND. If there are no player distances,
        // nothing is checked and the result is true; an empty range list likewise yields true.
        for (ValueRange vr : (List<ValueRange>)value) {
            for (int i : orig) {
                if (vr.passes(i) == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The String parameter type hides the field of the same name inside this method. It picks
     * which distance to collect for each player: total, x, y or z.
     */
    private boolean matches(MobCountSnapshot mcs, Block b, String type) {
        // Collects one distance per player location in the snapshot, in the snapshot's order.
        Deque<Integer> temp = new ArrayDeque<>();
        for (Location loc : mcs.getPlayerLocations()) {
            // The block's location is its integer corner, so distances are measured from that
            // corner, not from the block's centre.
            Location l = b.getLocation();
            switch (type) {
                case "total":
                    // The total distance is rounded with rint; distances of 7.5 and 8.5 both
                    // become 8.
                    temp.add((int) Math.rint(l.distance(loc)));
                    break;
                case "x":
                    // The axis distances are cast, which truncates the non-negative difference. A
                    // player at x 10.7 and a block at x 3 gives 7.7, which becomes 7.
                    temp.add((int) Math.abs(loc.getX() - l.getX()));
                    break;
                case "y":
                    temp.add((int) Math.abs(loc.getY() - l.getY()));
                    break;
                case "z":
                    temp.add((int) Math.abs(loc.getZ() - l.getZ()));
                    break;
            }
        }
        // Every collected distance must then satisfy every range. Any other type string adds no
        // entries, leaving the deque empty, which passes.
        return matches(temp);
    }    
}
