// Stand-in server (replacement backend): shares: release, info, delete, statistics, marks, comments, lists, realize feed, share gifts.
package com.syrario.standin;

final class ShareCommands {
	private ShareCommands() {}

	static void register(StandInServer s) {
	}
}
