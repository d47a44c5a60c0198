/*
 * Sends analytics events to Firebase Analytics by converting a parameter map into a Bundle. Each
 * event is stamped with the device instance id, a per-object session id and the send time. The
 * constructor resolves the instance id, builds the session id and immediately logs a session-start
 * event, so every later event from this object carries the same session id. Screen names are
 * reported against the Activity passed in.
 */
package com.symenia.games.common.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

public class FirebaseAnalyticsManager implements AnalyticsInterface {

    private static final String date_key = "date";
    private static final String instance_id_key = "instance_id";
    private static final String session_id_key = "session_id";

    private static final String event_session_start = "zalmetec_session_start";

    private Activity activity;
    private FirebaseAnalytics analytics;

    /**
     * Both ids stay fixed for this object's life. The session id is the instance id plus the
     * creation time in milliseconds, so id "abc" created at 42 ms gives "abc-42".
     */
    private String instanceId;
    private String sessionId;

    public FirebaseAnalyticsManager(Activity activity) {
        this.activity = activity;

        analytics = FirebaseAnalytics.getInstance(this.activity);

        instanceId = FirebaseInstanceId.getInstance().getId();
        sessionId = instanceId + "-" + System.currentTimeMillis();
        // Must come after the assignments above, because sendEvent reads analytics, instanceId and
        // sessionId.
        sendEvent(event_session_start, null);
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if(params != null) {
            for(String key : params.keySet()) {
                Object value = params.get(key);
                // Values of any other type match no branch and are dropped without error,
                // including null, nested maps and collections.
                if (value instanceof Byte) {
                    bundle.putByte(key, (byte) value);
                } else if (value instanceof Character) {
                    bundle.putChar(key, (char) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (float) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Short) {
                    bundle.putShort(key, (short) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (long) value);
                }
            }
        }
        // These are put after the caller's params, so these three keys overwrite any parameter of
        // the same name.
        bundle.putString(instance_id_key, instanceId);
        bundle.putString(session_id_key, sessionId);
        bundle.putLong(date_key, System.currentTimeMillis());
        analytics.logEvent(eventName, bundle);
    }

    public void setScreenName(String screenName) {
        analytics.setCurrentScreen(activity, screenName, null);
    }
}
