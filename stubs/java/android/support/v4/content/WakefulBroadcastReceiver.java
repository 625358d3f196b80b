/*
 * completeWakefulIntent always returns true; the library's can return false.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver (its AAR can't be put on the
 * class path here). It starts the service through the framework; the device's wake lock is
 * not held.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	public static ComponentName startWakefulService(Context context, Intent intent) {
		return context.startService(intent);
	}

	public static boolean completeWakefulIntent(Intent intent) {
		return true;
	}
}
