/*
 * On/off switch whose constants carry byte codes 0 and 1.
 */
package com.syrario.data.enumeration;

public enum BumpStatus {
	OFF((byte)0), ON((byte)1);
	private byte value;
	
	private BumpStatus(byte value) {
		this.value = value;
	}
	
	public byte getValue() {
		return value;
	}
	
}
