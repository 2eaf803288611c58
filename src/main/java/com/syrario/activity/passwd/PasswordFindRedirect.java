/*
 * Single callback that PasswordFindActivity implements to move on to its second step.
 */
package com.syrario.activity.passwd;

public interface PasswordFindRedirect {

	void redirect();

}
