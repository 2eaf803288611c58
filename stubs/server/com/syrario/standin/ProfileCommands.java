// Stand-in server (replacement backend): my profile and settings: avatar, settings, photos, password, mobile, e-mail, binding.
package com.syrario.standin;

final class ProfileCommands {
	private ProfileCommands() {}

	static void register(StandInServer s) {
	}
}
