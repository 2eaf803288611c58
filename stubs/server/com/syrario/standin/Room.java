// Stand-in server (replacement backend): one video room held in memory (seed "room" rows).
package com.syrario.standin;

import java.util.LinkedHashSet;
import java.util.Set;

final class Room {
	final int id;
	/** The host: the master whose room it is. */
	int masterId;
	String name;
	String description;
	int categoryId;
	int maxNum;
	/** Logo URL. */
	String avatar;
	/** The live stream handed to the player. */
	String liveUrl;
	/** RoomActStatus: 1 live, 0 not started. */
	byte actStatus;
	short version = 1;
	long time = System.currentTimeMillis();
	/** Users in the room now, in the order they came. */
	final Set<Integer> members = new LinkedHashSet<Integer>();

	Room(int id) {
		this.id = id;
	}
}
