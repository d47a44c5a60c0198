// Stand-in for the Firebase Analytics SDK class com.google.firebase.analytics.FirebaseAnalytics.
// It sends nothing: logged events are kept in memory (readable by tests) and written to android.util.Log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    /**
     * One logged event: its name and a copy of its parameters.
     */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private volatile String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new LoggedEvent(name, copy));
        Log.i(TAG, "event " + name + " " + copy);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.i(TAG, "screen " + screenName);
    }

    /**
     * The events logged so far, oldest first (a copy).
     */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<LoggedEvent>(events);
        }
    }

    public void clearLoggedEvents() {
        events.clear();
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
