/*
 * Enum of why a mobile number is verified, with Unknown as 0.
 */
package com.syrario.enumeration;

public enum  VerifyMobileTypes {
	Unknown((byte) 0),
	Register((byte) 1),
	Setting((byte) 2),
	;
	private byte value;
	VerifyMobileTypes(byte value)
	{
		this.value = value;
	}
	public byte getValue() {
		return value;
	}
}
