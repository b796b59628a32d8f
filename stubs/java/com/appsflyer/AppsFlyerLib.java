/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer), an attribution service: only the calls the SDK
 * makes. Nothing is sent; each tracked event is logged and kept, with its values, so a run can read it.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<TrackedEvent> trackedEvents = new CopyOnWriteArrayList<>();

    private volatile String devKey;

    private volatile boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void startTracking(Application application) {
        tracking = devKey != null;
        Log.i(TAG, "startTracking: " + tracking);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent: " + eventName + " " + eventValues);
        trackedEvents.add(new TrackedEvent(eventName, eventValues));
    }

    public boolean isTracking() {
        return tracking;
    }

    public List<TrackedEvent> getTrackedEvents() {
        return trackedEvents;
    }

    public static final class TrackedEvent {

        public final String name;

        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
