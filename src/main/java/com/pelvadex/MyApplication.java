/*
 * Application subclass whose getTracker returns the process-wide GoogleAnalytics instance, the
 * same one whatever TrackerName is passed.
 */
package com.pelvadex;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

public class MyApplication extends Application {
	public enum TrackerName {
		APP_TRACKER
	}

	public GoogleAnalytics getTracker(TrackerName trackerId) {
		return GoogleAnalytics.getInstance(this);
	}
}
