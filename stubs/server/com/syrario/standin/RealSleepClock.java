// Stand-in host: the phone's clock under Robolectric. Robolectric's SystemClock.sleep only moves its
// own clock on, so a background loop that sleeps between beats (the app's heartbeat) would spin;
// on a phone the thread really sleeps, and so it does here. The main thread keeps Robolectric's clock.
package com.syrario.standin;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
