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

	Sutra(int id) {
		this.id = id;
	}
}
