// Stand-in server (replacement backend): one sutra held in memory (seed "sutra" rows).
package com.syrario.standin;

final class Sutra {
	final int id;
	String name;
	/** The master whose chanting the audio is. */
	String master;
	String lection;
	String description;
	String bigImgUrl;
	String smallImgUrl;
	String audioUrl;
	/** Completed plays counted by 1405. */
	int num;
	/** The same by user: each user's own count, the one 1402 and 1404 give that user ("修行N"). */
	final java.util.Map<Integer, Integer> chanted = new java.util.HashMap<Integer, Integer>();

	Sutra(int id) {
		this.id = id;
	}
}
