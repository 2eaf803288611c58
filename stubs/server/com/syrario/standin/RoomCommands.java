// Stand-in server (replacement backend): video rooms and sutras: join, exit, room chat, logo, info, members, kick-out, room gifts, sutra info and chant count.
package com.syrario.standin;

final class RoomCommands {
	private RoomCommands() {}

	static void register(StandInServer s) {
	}
}
