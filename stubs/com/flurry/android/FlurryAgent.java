// Stand-in for the analytics SDK's FlurryAgent: the analytics server can't be reached, so each
// call writes what would be reported to the log under the tag FlurryAgent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession");
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null, false);
	}

	public static void logEvent(String eventId, boolean timed) {
		logEvent(eventId, null, timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		Log.d(TAG, "logEvent " + eventId + " " + parameters + " timed=" + timed);
	}

	public static void endTimedEvent(String eventId) {
		Log.d(TAG, "endTimedEvent " + eventId);
	}

	public static void setUserId(String userId) {
		Log.d(TAG, "setUserId " + userId);
	}

	public static void setAge(int age) {
		Log.d(TAG, "setAge " + age);
	}

	public static void setGender(byte gender) {
		Log.d(TAG, "setGender " + gender);
	}
}
