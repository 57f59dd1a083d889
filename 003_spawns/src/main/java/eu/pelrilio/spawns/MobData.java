/*
 * Maps one row of the spawns_mobs table as a JPA entity handled through Ebean, with a string
 * primary key and string ids for mob, pack, hub and timer, plus tags, type, spawn reason, spawn
 * time and location. Spawns.getDatabaseClasses registers the class, and the spawn-mob command
 * fills in only the mob id before handing an instance to Mob.spawn.
 */
package eu.pelrilio.spawns;

import com.avaje.ebean.validation.NotNull;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity()
@Table(name = "spawns_mobs")
public class MobData{
	@Id
	private String id;
	@Column
	private String mobId;
	@Column
	private String packId;
	@Column
	private String hubId;
	@Column
	private String timerId;
	@Column
	private String tags;
	@Column
	private String mobType;
	@Column
	private String spawnReason;
	@Column
	private Date spawnedAt;
	@NotNull
	private String spawnLocation;

	/**
	 * ID (unique)
	 */
	public String getId(){
		return id;
	}

	public void setId(String v){
		id = v;
	}

	public String getMobId(){
		return mobId;
	}

	public void setMobId(String v){
		mobId = v;
	}

	public String getPackId(){
		return packId;
	}

	public void setPackId(String v){
		packId = v;
	}

	public String getHubId(){
		return hubId;
	}

	public void setHubId(String v){
		hubId = v;
	}

	public String getTimerId(){
		return timerId;
	}

	public void setTimerId(String v){
		timerId = v;
	}

	public String getTags(){
		return tags;
	}

	public void setTags(String v){
		tags = v;
	}

	public String getMobType(){
		return mobType;
	}

	public void setMobType(String v){
		mobType = v;
	}

	public String getSpawnReason(){
		return spawnReason;
	}

	public void setSpawnReason(String v){
		spawnReason = v;
	}

	public Date getSpawnedAt(){
		return spawnedAt;
	}

	public void setSpawnedAt(Date v){
		spawnedAt = v;
	}

	public String getSpawnLocation(){
		return spawnLocation;
	}

	public void setSpawnLocation(String v){
		spawnLocation = v;
	}
}
