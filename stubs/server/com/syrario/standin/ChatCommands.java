// Stand-in server (replacement backend): chats, receive acknowledgements, notices, gifts and coins.
package com.syrario.standin;

final class ChatCommands {
	private ChatCommands() {}

	static void register(StandInServer s) {
	}
}
