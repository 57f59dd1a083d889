/*
 * Carries a spawned mob's identity and spawn details: the ids of its mob, pack, hub and timer, how
 * and where it spawned, and optional tags. It is built from a saved XML element, from a live
 * entity through Setup, or from ids alone. SetupElement writes the same fields back as attributes
 * of an element. Callers supply the ids, while Setup fills in the entity type, spawn reason, time,
 * world and block position.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.helpers.XmlHelper;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.w3c.dom.Element;

public class MobData {
	public enum Strings {
		HUB_ID,
		MOB_ID,
		PACK_ID,
		SPAWN_REASON,
		SPAWNED_AT,
		TAGS,
		TIMER_ID,
		WORLD,
		X,
		Y,
		Z
	}

// Identification
	// Passed in
		public String MobID;
		public String PackID;
		public String HubID;
		public String TimerID;
	// Generated
		public String SpawnReason;

// SpawnCriteria
	// Generated
		public String WorldName;
		public Deque<String> Tags;
		public long SpawnedAt;
		public int X, Y, Z;

// Definitions
	// Generated
		public EntityType MobType;

	public MobData(final Element element) throws XPathExpressionException {
		HubID = XmlHelper.Attribute(Strings.HUB_ID, element);
		MobID = XmlHelper.Attribute(Strings.MOB_ID, element);
		// The element's name must exactly match an EntityType constant, or valueOf throws
		// IllegalArgumentException and construction fails.
		MobType = EntityType.valueOf(element.getLocalName());
		PackID = XmlHelper.Attribute(Strings.PACK_ID, element);
		SpawnReason = XmlHelper.Attribute(Strings.SPAWN_REASON, element);
		TimerID = XmlHelper.Attribute(Strings.TIMER_ID, element);
		WorldName = XmlHelper.Attribute(Strings.WORLD, element);
		// Absent coordinates and spawn time keep their default of 0; present values must parse, or
		// a NumberFormatException escapes.
		String s = XmlHelper.Attribute(Strings.X, element);
		if(s != null) X = Integer.parseInt(s);
		s = XmlHelper.Attribute(Strings.Y, element);
		if(s != null) Y = Integer.parseInt(s);
		s = XmlHelper.Attribute(Strings.Z, element);
		if(s != null) Z = Integer.parseInt(s);
		s = XmlHelper.Attribute(Strings.SPAWNED_AT, element);
		if(s != null) SpawnedAt = Long.parseLong(s);
		s = XmlHelper.Attribute(Strings.TAGS, element);
		if(s != null) {
			Tags = new ArrayDeque<String>();
			// Tags are split on +, stored upper-case and trimmed, so "a+ b" becomes A and B.
			for(final String t : s.toUpperCase().split("\\+")) Tags.add(t.trim());
		}
	}

	public MobData(final LivingEntity le, final String spawnReason) { Setup(le, spawnReason); }
	/**
	 * Copies only the four ids from md under a new mob id; the spawn details are left for Setup.
	 */
	public MobData(final String id, final MobData md) {
		MobID = id;
		PackID = md.PackID;
		HubID = md.HubID;
		TimerID = md.TimerID;
	}
	public MobData(final String mobID, final String packID, final String hubID, final String timerID) {
		this.MobID = mobID;
		this.PackID = packID;
		this.HubID = hubID;
		this.TimerID = timerID;
	}
	public MobData(final String mobID) { MobID = mobID; }

	public void Setup(final LivingEntity le, final String spawnReason) {
		MobType = le.getType();
		// Stores wall-clock milliseconds since the epoch, the same form that the XML constructor
		// reads back from spawned-at.
		SpawnedAt = Calendar.getInstance().getTimeInMillis();
		SpawnReason = spawnReason;
		final Location loc = le.getLocation();
		WorldName = loc.getWorld().getName();
		X = loc.getBlockX();
		Y = loc.getBlockY();
		Z = loc.getBlockZ();
	}

	public void SetupElement(final Element element) {
		if(MobID != null) element.setAttribute("mob-id", this.MobID);
		if(PackID != null) element.setAttribute("pack-id", this.PackID);
		if(HubID != null) element.setAttribute("hub-id", this.HubID);
		if(TimerID != null) element.setAttribute("timer-id", this.TimerID);
		element.setAttribute("spawn-reason", this.SpawnReason);
		element.setAttribute("world", this.WorldName);
		element.setAttribute("x", Integer.toString(this.X));
		element.setAttribute("y", Integer.toString(this.Y));
		element.setAttribute("z", Integer.toString(this.Z));
		element.setAttribute("spawned-at", Long.toString(this.SpawnedAt));
		if(Tags != null) {
			String tags = "";
			// A + is added after each tag and the last one is cut off, so A and B give "A+B+",
			// which is written as "A+B".
			for(final String s : Tags) tags += s+"+";
			element.setAttribute("tags", tags.substring(0, tags.length()-1));
		}
	}
}
