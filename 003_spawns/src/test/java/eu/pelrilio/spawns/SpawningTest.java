/*
 * Drives spawning through console commands and ticks on the test server, then checks the entities
 * that appeared and the database rows recorded for them. added compares the world's living
 * entities before and after a set of commands, so each assertion sees only what those commands
 * produced, while rows reads every recorded MobData row. Some tests replace world.xml or mobs.xml
 * in the data folder first; this must happen before start, because the files are read when the
 * plug-in enables. The tests cover timer runs, hub block placement, each mob setting, variant
 * merging and row deletion on death.
 */
package eu.pelrilio.spawns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.pelrilio.spawns.spawning.Mob;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class SpawningTest extends ServerTest {
	/**
	 * Every row in the plug-in's database, read fresh on each call.
	 */
	private List<MobData> rows() {
		return Spawns.instance.getDatabase().find(MobData.class).findList();
	}

	@Test
	public void timersSpawnTheSampleMobsAtNightAndRecordThem() throws Exception {
		start();
		run("join steve");
		// By day 150 ticks bring nothing; time 14000 makes it night, and the next 101 ticks give
		// the timer its run.
		assertTrue(added("tick 150").isEmpty());
		List<LivingEntity> mobs = added("time world 14000", "tick 101");
		// The end-if group stops a run once four mobs have come; a jockey brings its horse.
		long horses = mobs.stream().filter(e -> e.getType() == EntityType.HORSE).count();
		// Horses are left out of the count because a skeleton jockey brings its horse as a second
		// entity.
		assertEquals(4, mobs.size() - horses);
		for (LivingEntity le : mobs) {
			// Every mob must fall within 16 blocks of the centre of block 0,64,0.
			assertTrue(le.getLocation().toString(), le.getLocation().distance(new Location(world, 0.5, 64, 0.5)) < 16);
			if (le instanceof Skeleton)
				assertEquals(EntityType.HORSE, le.getVehicle().getType());
		}
		List<MobData> rows = rows();
		// Horses get rows too, so the row count equals all added entities, each carrying the
		// timer, hub and pack ids in upper case and the NATURAL reason.
		assertEquals(mobs.size(), rows.size());
		for (MobData md : rows) {
			assertEquals("NIGHT", md.getTimerId());
			assertEquals("NEAR-PLAYER", md.getHubId());
			assertEquals("WALKERS", md.getPackId());
			assertEquals("NATURAL", md.getSpawnReason());
		}
	}

	@Test
	public void timerSelectionIntervalUniqueChunksAndNextIf() throws Exception {
		Files.copy(new File("src/test/resources/fixed.xml").toPath(), data().resolve("world.xml"), StandardCopyOption.REPLACE_EXISTING);
		start();
		run("join steve");
		// Only alex may be picked, so both mobs come at the first block; the second block shares
		// its chunk, and next-if ends the pack after two. The open-ended block and the timers
		// without hubs, packs or mobs add nothing and stop nothing.
		List<LivingEntity> mobs = added("tick 30");
		assertEquals(2, mobs.size());
		assertEquals(mobs.get(0).getLocation().toString(), mobs.get(1).getLocation().toString());
		assertTrue(mobs.get(0).getLocation().getBlockX() >= 10);
		// Thirty ticks and then ten more add nothing; the forty-first tick starts the next run and
		// brings another pair.
		assertEquals(0, added("tick 10").size());
		assertEquals(2, added("tick 1").size());
	}

	@Test
	public void hubBlocksStopAboveTheFloor() throws Exception {
		// One timer with hub block 0:1:0, twenty hub attempts, no horizontal range, a y range of 5
		// and a single walker per pack.
		Files.writeString(data().resolve("world.xml"), "<world><timers><low><select-players>0</select-players><blocks>0:1:0</blocks><hubs><hub>"
				+ "<hub-attempts>20</hub-attempts><hub-range>0</hub-range><hub-y-range>5</hub-y-range><packs><pack>"
				+ "<pack-attempts>1</pack-attempts><pack-range>0</pack-range><pack-y-range>0</pack-y-range>"
				+ "<mobs><walker/></mobs></pack></packs></hub></hubs></low></timers></world>");
		start();
		run("join steve");
		// Clearing y 3 and 4 opens a two-block space within the hub's y range; each mob must stand
		// on its floor, at y 3.
		world.getBlockAt(0, 3, 0).setType(Material.AIR);
		world.getBlockAt(0, 4, 0).setType(Material.AIR);
		List<LivingEntity> mobs = added("tick 21");
		assertFalse(mobs.isEmpty());
		for (LivingEntity le : mobs)
			assertEquals(3, le.getLocation().getBlockY());
	}

	@Test
	public void everyMobSettingIsApplied() throws Exception {
		// settings.xml replaces the sample mobs with one mob for each setting checked below.
		Files.copy(new File("src/test/resources/settings.xml").toPath(), data().resolve("mobs.xml"), StandardCopyOption.REPLACE_EXISTING);
		start();
		run("join steve");
		// added returns only the new entity; the cast fails the test if the mob comes out as the
		// wrong type.
		Zombie knight = (Zombie) added("as steve spawn-mob knight").get(0);
		assertEquals("Knight", knight.getCustomName());
		assertTrue(knight.isCustomNameVisible());
		assertEquals(40, knight.getHealth(), 0);
		assertEquals(40, knight.getMaxHealth(), 0);
		assertFalse(knight.getRemoveWhenFarAway());
		assertTrue(knight.isBaby() && knight.isVillager());
		PotionEffect pe = knight.getActivePotionEffects().iterator().next();
		assertEquals(PotionEffectType.SPEED, pe.getType());
		assertEquals(600, pe.getDuration());
		assertEquals(1, pe.getAmplifier());
		EntityEquipment eq = knight.getEquipment();
		assertEquals(Material.DIAMOND_SWORD, eq.getItemInHand().getType());
		assertEquals(0.5f, eq.getItemInHandDropChance(), 0);
		assertEquals("Edge", eq.getItemInHand().getItemMeta().getDisplayName());
		// The lore's first line is null and the second is Sharp, in that order.
		assertEquals(java.util.Arrays.asList(null, "Sharp"), eq.getItemInHand().getItemMeta().getLore());
		assertEquals(Integer.valueOf(7), eq.getItemInHand().getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));
		assertEquals(Material.IRON_HELMET, eq.getHelmet().getType());
		assertEquals(Material.IRON_CHESTPLATE, eq.getChestplate().getType());
		assertEquals(Material.IRON_LEGGINGS, eq.getLeggings().getType());
		assertEquals(Material.IRON_BOOTS, eq.getBoots().getType());
		assertEquals(1f, eq.getBootsDropChance(), 0);
		// The tags are kept in the mob's database row as one string, plus sign included.
		assertEquals("guard + night", Spawns.instance.getDatabase().find(MobData.class, knight.getUniqueId().toString()).getTags());

		PigZombie spy = (PigZombie) added("as steve spawn-mob spy").get(0);
		assertEquals("Spy", spy.getCustomName());
		assertFalse(spy.isCustomNameVisible());
		assertEquals(300, spy.getAnger());

		Horse steed = (Horse) added("as steve spawn-mob steed").get(0);
		assertEquals(-500, steed.getAge());
		assertTrue(steed.getAgeLock() && steed.isTamed() && steed.isCarryingChest());
		assertEquals(120, steed.getDomestication());
		assertEquals(150, steed.getMaxDomestication());
		assertEquals(0.9, steed.getJumpStrength(), 0);
		assertEquals(Horse.Style.WHITE_DOTS, steed.getStyle());
		assertEquals(Horse.Variant.DONKEY, steed.getVariant());
		assertEquals(Horse.Color.BLACK, steed.getColor());
		assertEquals(Material.SADDLE, steed.getInventory().getSaddle().getType());
		assertEquals(Material.DIAMOND_BARDING, steed.getInventory().getArmor().getType());

		Wolf pup = (Wolf) added("as steve spawn-mob pup").get(0);
		assertTrue(pup.isAngry() && pup.isSitting());
		assertEquals(DyeColor.BLUE, pup.getCollarColor());
		Ocelot cat = (Ocelot) added("as steve spawn-mob cat").get(0);
		assertEquals(Ocelot.Type.SIAMESE_CAT, cat.getCatType());
		assertEquals(-20, cat.getAge());
		org.bukkit.entity.Sheep lamb = (org.bukkit.entity.Sheep) added("as steve spawn-mob lamb").get(0);
		assertTrue(lamb.isSheared());
		assertEquals(DyeColor.LIME, lamb.getColor());
		assertTrue(((org.bukkit.entity.Pig) added("as steve spawn-mob hog").get(0)).hasSaddle());
		assertEquals(Skeleton.SkeletonType.WITHER, ((Skeleton) added("as steve spawn-mob bones").get(0)).getSkeletonType());
		assertEquals(Villager.Profession.BLACKSMITH, ((Villager) added("as steve spawn-mob smith").get(0)).getProfession());
		assertTrue(((org.bukkit.entity.Creeper) added("as steve spawn-mob boom").get(0)).isPowered());
		assertTrue(((org.bukkit.entity.IronGolem) added("as steve spawn-mob golem").get(0)).isPlayerCreated());
		assertEquals(4, ((org.bukkit.entity.Slime) added("as steve spawn-mob blob").get(0)).getSize());

		// A rider comes with its vehicle: the horse is first in the list and carries the second
		// entity, and the horse's row holds the vehicle's own mob id, STEED.
		List<LivingEntity> pair = added("as steve spawn-mob rider");
		assertEquals(2, pair.size());
		Horse vehicle = (Horse) pair.get(0);
		assertEquals(pair.get(1), vehicle.getPassenger());
		assertEquals(Horse.Variant.DONKEY, vehicle.getVariant());
		assertEquals("STEED", Spawns.instance.getDatabase().find(MobData.class, vehicle.getUniqueId().toString()).getMobId());
		// A vehicle that can't be made leaves its rider alone.
		assertEquals(EntityType.SKELETON, added("as steve spawn-mob lone").get(0).getType());
	}

	@Test
	public void variantsMergeOntoTheirBase() throws Exception {
		Path mobs = data().resolve("mobs.xml");
		// Every <hp>30</hp> in the sample mobs file gets a y 64 condition after it, so walker
		// gains one condition of its own.
		Files.writeString(mobs, Files.readString(mobs).replace("<hp>30</hp>", "<hp>30</hp><select-if><y>64</y></select-if>"));
		start();
		// The pack's group of walker and its variants leaves walker's own conditions in place.
		assertEquals(1, Mob.MOBS.get("WALKER").useConditions.size());
		run("join steve");
		// The variant keeps walker's 30 health and iron sword and adds its own name and speed
		// effect.
		LivingEntity fast = added("as steve spawn-mob walker.fast").get(0);
		assertEquals("Fast Walker", fast.getCustomName());
		assertEquals(30, fast.getMaxHealth(), 0);
		assertEquals(Material.IRON_SWORD, fast.getEquipment().getItemInHand().getType());
		assertEquals(PotionEffectType.SPEED, fast.getActivePotionEffects().iterator().next().getType());
		// The base walker has no potion effects, so the speed comes from the variant alone.
		assertNull(added("as steve spawn-mob walker").get(0).getActivePotionEffects().stream().findAny().orElse(null));
	}

	@Test
	public void everySpawnIsRecordedAndDeathDeletesTheRow() throws Exception {
		start();
		// One console spawn and one spawn-mob give two rows.
		run("join steve", "spawn COW world 3 64 3", "as steve spawn-mob walker");
		List<MobData> rows = rows();
		assertEquals(2, rows.size());
		MobData cow = rows.stream().filter(r -> r.getMobType().equals("COW")).findAny().get();
		// The console's cow is recorded with the NATURAL reason, its location as world:x:y:z in
		// doubles, and no mob id.
		assertEquals("NATURAL", cow.getSpawnReason());
		assertEquals("world:3.0:64.0:3.0", cow.getSpawnLocation());
		assertNull(cow.getMobId());
		assertTrue(rows.stream().anyMatch(r -> "WALKER".equals(r.getMobId())));
		// Killing the cow deletes its row and leaves only the walker's.
		run("kill COW");
		assertEquals(1, rows().size());
		assertEquals("WALKER", rows().get(0).getMobId());
	}
}
