// Stand-in for the Firebase SDK class com.google.firebase.remoteconfig.FirebaseRemoteConfig.
// It fetches nothing from a server: fetch() reads the java.util.Properties file named by the
// system property "remoteconfig.file". With no such property, or an unreadable file, the fetch
// fails. Fetched values become active only on activateFetched(). Unknown keys give "" and 0.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class FirebaseRemoteConfig {

    /** The system property holding the path of the local values file. */
    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> fetch() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            Log.w(TAG, "fetch failed: no " + FILE_PROPERTY + " set");
            return Tasks.forException(new IOException("no " + FILE_PROPERTY + " set"));
        }
        Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "fetch failed: cannot read " + path, e);
            return Tasks.forException(e instanceof IOException ? e : new IOException(e));
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values active; false when nothing was fetched since the last call.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }

    public synchronized long getLong(String key) {
        String value = active.getProperty(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
