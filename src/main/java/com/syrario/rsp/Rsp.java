package com.syrario.rsp;

/**
 * err and errno are public fields defaulting to false and 0, so an untouched Rsp reads as SUCCESS.
 * Every code except ERRNO_CLIENT is positive.
 */
public class Rsp {

	/* FORMATTER:OFF */
	
	/** Common error code */
	public static final int ERRNO_CLIENT = -1;
	public static final int ERRNO_METHOD = 1;
	public static final int ERRNO_SIGN = 2;
	public static final int ERRNO_AUTH = 3;
	public static final int ERRNO_SERVER_INTERNAL = 4;
	public static final int ERRNO_FIELD = 5;	//Field contains illegal character etc.
	public static final int ERRNO_NOT_EXISTS = 6;
	public static final int ERRNO_COIN_NOT_ENOUGH = 7;
	public static final int ERRNO_NOT_BUY = 8;
	
	public static final int SUCCESS = 0;
	/* FORMATTER:ON */

	/** boolean true or false */
	public boolean err;

	/** The errno */
	public int errno;
}
