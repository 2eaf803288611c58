// Stand-in server (replacement backend): one gift of the catalogue (seed "gift" rows).
package com.syrario.standin;

final class Gift {
	final int id;
	int categoryId;
	String name;
	String unit;
	/** Coins for one. */
	int price;
	String thumbUrl;
	String url;
	byte type;

	Gift(int id) {
		this.id = id;
	}
}
