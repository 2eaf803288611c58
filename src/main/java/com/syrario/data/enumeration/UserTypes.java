/*
 * User categories mapped to byte codes, 1 for User and 2 for Master, through getValue.
 */
package com.syrario.data.enumeration;

/**
 * 用户类型
 *
 */
public enum UserTypes {
	
	User((byte)1),
	
	Master((byte)2);
	
	private byte value;
	
	private UserTypes(byte value) {
		this.value = value;
	}
	
	public byte getValue() {
		return value;
	}
	
}
