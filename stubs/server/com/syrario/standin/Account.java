// Stand-in server (replacement backend): one account held in memory.
package com.syrario.standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Account {
	public final int id;
	public String email;
	public String mobile = "";
	public String password;
	public String nickname;
	public byte sex;
	public String birthday = "";
	/** 1 a user, 2 a master (UserTypes). */
	public byte userType = 1;
	public int categoryId;
	public String signature = "";
	public String avatar = "";
	/** The settings 503 saves beyond the above, and the album photos: photo id -> URL, in order. */
	public String state = "";
	public String school = "";
	public String favorite = "";
	public String job = "";
	public String haunt = "";
	public final Map<Integer, String> photos = new LinkedHashMap<Integer, String>();
	/** A master's introduction; rank and experience (merit, 功德值), as seeded. */
	public String intro = "";
	public int rank;
	public int exp;
	public int coin;
	/** The session of the last log-in: token code and DES key. */
	public short tokenCode;
	public byte[] key;
	/** Heartbeats received from its long connection. */
	public volatile int heartbeats;
	/** Users this account follows (friends and followed masters). */
	public final Set<Integer> follows = new LinkedHashSet<Integer>();
	public final Set<Integer> blacklist = new LinkedHashSet<Integer>();
	/** The user who invited this one (526), 0 when none; gifts received by gift id: how many (818). */
	public int inviterId;
	public final Map<Integer, Integer> giftsReceived = new LinkedHashMap<Integer, Integer>();

	Account(int id) {
		this.id = id;
	}
}
