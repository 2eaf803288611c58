// Stand-in server (replacement backend): one account held in memory.
package com.syrario.standin;

import java.util.LinkedHashSet;
import java.util.Set;

final class Account {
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
	int coin;
	/** The session of the last log-in: token code and DES key. */
	short tokenCode;
	byte[] key;
	/** Users this account follows (friends and followed masters). */
	final Set<Integer> follows = new LinkedHashSet<Integer>();
	final Set<Integer> blacklist = new LinkedHashSet<Integer>();

	Account(int id) {
		this.id = id;
	}
}
