/*
 * Single-method callback interface; implementers receive one int argument through OnViewChange.
 */
package com.syrario.data.enumeration;

public interface LeadOnViewChangeListener {

	public void OnViewChange(int params);
	
}
