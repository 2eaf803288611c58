// Stand-in server (replacement backend): calls, nearby users, bump.
package com.syrario.standin;

final class CallCommands {
	private CallCommands() {}

	static void register(StandInServer s) {
	}
}
