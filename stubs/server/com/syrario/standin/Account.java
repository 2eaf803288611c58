// Stand-in server (replacement backend): one account held in memory.
package com.syrario.standin;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Account {
	final int id;
	String email;
	String mobile = "";
	String password;
	String nickname;
	byte sex;
	String birthday = "";
	/** 1 a user, 2 a master (UserTypes). */
	byte userType = 1;
	int categoryId;
	String signature = "";
	String avatar = "";
	public int coin;
	/** The session of the last log-in: token code and DES key. */
	short tokenCode;
	byte[] key;
	/** Heartbeats received from its long connection. */
	public volatile int heartbeats;
	/** Users this account follows (friends and followed masters). */
	final Set<Integer> follows = new LinkedHashSet<Integer>();
	final Set<Integer> blacklist = new LinkedHashSet<Integer>();
	/** The user who invited this one (526), 0 when none; gifts received by gift id: how many (818). */
	int inviterId;
	final java.util.Map<Integer, Integer> giftsReceived = new java.util.LinkedHashMap<Integer, Integer>();

	Account(int id) {
		this.id = id;
	}
}
