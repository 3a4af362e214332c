/*
 * Static wrappers over FlurryAgent for analytics, tied to the activity last stored in
 * Main._activity. init_flurry starts a session and sets flurry_inited, which lets
 * end_flurry_session end it only once. Event parameters pile up in a shared map through put_params
 * and go out with the next log_event_params call, which then empties the map.
 */
package com.alsatro.seed;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class SeedFlurryUtils {
	private SeedFlurryUtils() {
	}
	/**
	 * A repeated key keeps only its last value until the map is cleared.
	 */
	private static HashMap<String, String> params = new HashMap<String, String>();
	private static boolean flurry_inited = false;

	public static void end_flurry_session()
	{
	    if ( flurry_inited ) {
		FlurryAgent.onEndSession(Main._activity);
		flurry_inited = false;
	    }
	}

	public static void init_flurry(String api_key)
	{
	    Log.d("Seed", "=== Init Flurry ===");
	    FlurryAgent.onStartSession(Main._activity, api_key);
	    flurry_inited = true;
	}

	public static void log_event(String event_name)
	{
	    FlurryAgent.logEvent(event_name);
	}

	public static void log_event(String event_name, boolean timed)
	{
	    FlurryAgent.logEvent(event_name, timed);
	}

	public static void log_event_params(String event_name)
	{
	    // Flurry gets a copy, so clean_params right after does not empty the map it was handed.
	    FlurryAgent.logEvent(event_name, (Map)params.clone());
	    clean_params();
	}

	public static void log_event_params(String event_name, boolean timed)
	{
	    FlurryAgent.logEvent(event_name, (Map)params.clone(), timed);
	    clean_params();
	}

	public static void end_timed_event(String event_name)
	{
	    FlurryAgent.endTimedEvent(event_name);
	}

	public static void set_user_info(String id, int age, int gender)
	{
	    FlurryAgent.setUserId(id);
	    FlurryAgent.setAge(age);
	    // 0 and 1 are passed as given; any other value is sent as -1.
	    switch (gender) {
	    case 0:
		FlurryAgent.setGender((byte) 0);
		break;
	    case 1:
		FlurryAgent.setGender((byte) 1);
		break;
	    default:
		FlurryAgent.setGender((byte) -1);
	    }
	}

	public static void put_params(String key, String value)
	{
	    params.put(key, value);
	}

	public static void clean_params()
	{
	    if ( ! params.isEmpty() ) {
		params.clear();
	    }
	}


}
