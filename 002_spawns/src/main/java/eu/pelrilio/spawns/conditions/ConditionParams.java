/*
 * Mutable bag of inputs for condition checks. It holds the world, block, player and living mob
 * under test, the shared custom-mob map, and three maps of mobs spawned so far at the hub, pack
 * and timer levels.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.config.MobData;
import eu.pelrilio.spawns.config.ParamCollection;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class ConditionParams {

	public World World;
	public Block Block;
	public Player Player;
	public Map<String,MobData> CustomMobs;
	
	public Map<String,MobData> HubMobs = new HashMap<String,MobData>();
	public Map<String,MobData> PackMobs = new HashMap<String,MobData>();
	public Map<String,MobData> TimerMobs = new HashMap<String,MobData>();
	
	public LivingEntity Mob;
	
	/**
	 * A new mob is recorded at all three levels at once.
	 */
	public void AddMob(String id, MobData md) {
		HubMobs.put(id, md);
    	PackMobs.put(id, md);
    	TimerMobs.put(id, md);
	}
	
	public ConditionParams() {
		
	}
	
	/**
	 * Only world and mob are taken over; block, player and custom mobs stay null.
	 */
	public ConditionParams(ParamCollection params) {
		this.World = params.World;
		this.Mob = params.Mob;
	}
	
	/**
	 * Clears per-run state but keeps World and CustomMobs, so one instance can be reused across
	 * timer runs.
	 */
	public void ResetTimer() {
		this.Block = null;
		this.Player = null;
		this.Mob = null;		
		HubMobs.clear();
		PackMobs.clear();
		TimerMobs.clear();
	}

}
