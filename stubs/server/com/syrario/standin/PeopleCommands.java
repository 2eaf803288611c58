// Stand-in server (replacement backend): masters, rooms and sutras lists, friends, fans, blacklist, search, user info, contacts, inviter.
package com.syrario.standin;

final class PeopleCommands {
	private PeopleCommands() {}

	static void register(StandInServer s) {
	}
}
