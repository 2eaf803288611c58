/*
 * Sex categories, each mapped to a byte code from 0 to 4, read back through getValue.
 */
package com.syrario.data.enumeration;

/**
 * 性别类型
 *
 */
public enum SexTypes {
	
	Unknown((byte)0),
	
	Male((byte)1),
	
	Female((byte)2),

	SelfNoSet((byte)3),

	UserNoSet((byte)4);
	
	private byte value;
	
	private SexTypes(byte value) {
		this.value = value;
	}
	
	public byte getValue() {
		return value;
	}
	
}
