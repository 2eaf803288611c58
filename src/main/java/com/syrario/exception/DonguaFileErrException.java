/*
 * Checked exception with no members beyond its serialization id.
 */
package com.syrario.exception;

public class DonguaFileErrException extends Exception {

	private static final long serialVersionUID = -7422491512522748179L;
	

}
