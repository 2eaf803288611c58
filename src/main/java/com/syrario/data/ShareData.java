/*
 * Holds process-wide static state shared between screens: a keyguard lock used to turn off the
 * lock screen, the account last entered for password recovery, and a flag marking a gift box sync
 * in progress. No member is synchronized.
 */
package com.syrario.data;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;

public class ShareData {
	public static final int LATEST_CONTACT_TAB_LOCAL = 1;
	public static final int LATEST_CONTACT_TAB_FRIEND = 2;
	private static KeyguardLock localKeyguardLock = null;
	private static String lastestFindPasswordAccount;
	private static boolean giftBoxSyncing;
	
	public static KeyguardLock getLocalKeyguardLock() {
		return localKeyguardLock;
	}

	public static void releaseLockKeyguardLock() {
		if (localKeyguardLock != null)
		{
			localKeyguardLock.reenableKeyguard();
			localKeyguardLock = null;
		}
	}

	/**
	 * Acts only when no lock is held and the keyguard is showing; otherwise it does nothing. A new
	 * lock can be made only after releaseLockKeyguardLock clears the held one.
	 */
	public static void newLockKeyguardLock(Context mContext) {
		if (localKeyguardLock == null)
		{
			KeyguardManager localKeyguardManager = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
			if (localKeyguardManager.inKeyguardRestrictedInputMode())
			{
				localKeyguardLock = localKeyguardManager.newKeyguardLock("print");
				localKeyguardLock.disableKeyguard();
			} 
		}
	}

	public static String getLastestFindPasswordAccount() {
		return lastestFindPasswordAccount;
	}

	public static void setLastestFindPasswordAccount(String lastestFindPasswordAccount) {
		ShareData.lastestFindPasswordAccount = lastestFindPasswordAccount;
	}

	public static boolean isGiftBoxSyncing() {
		return giftBoxSyncing;
	}

	public static void setGiftBoxSyncing(boolean giftBoxSyncing) {
		ShareData.giftBoxSyncing = giftBoxSyncing;
	}

}
