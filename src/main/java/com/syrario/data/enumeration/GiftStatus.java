/*
 * Byte codes telling whether a gift is one's own (1) or another's (2).
 */
package com.syrario.data.enumeration;

public interface GiftStatus {
	
	/**自己的礼物*/
	public static final byte OWN = 1;
	/**他人的礼物*/
	public static final byte OTHER = 2;
	
}
