// Stand-in server (replacement backend): register, password recovery, update check, third-party log-in (4, 6, 8, 12, 14, 22).
package com.syrario.standin;

final class AccountCommands {
	private AccountCommands() {}

	static void register(StandInServer s) {
	}
}
