/*
 * Fetches Firebase Remote Config values; on a successful fetch it activates them and passes the
 * config to each registered listener in registration order. A failed fetch notifies no listener.
 */
package com.zalmetec.remoteconfig;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.badlogic.gdx.utils.Array;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigManager {

    Array<RemoteConfigInterface> remoteConfigInterfaces;
    Activity activity;

    /**
     * The varargs listeners are added as given, duplicates included, while
     * addRemoteConfigInterface skips an instance already present, compared by identity.
     */
    public RemoteConfigManager(RemoteConfigInterface... rci) {
        remoteConfigInterfaces = new Array<>();
        remoteConfigInterfaces.addAll(rci);
    }

    public void addRemoteConfigInterface(RemoteConfigInterface rci) {
        if (!remoteConfigInterfaces.contains(rci, true)) {
            remoteConfigInterfaces.add(rci);
        }
    }

    public void fetchValues() {

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        remoteConfig.fetch().addOnCompleteListener(

                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        if (task.isSuccessful()) {

                            // Activation comes before notifying so listeners read the newly
                            // fetched values and not the previous ones.
                            remoteConfig.activateFetched();

                            for (RemoteConfigInterface rci : remoteConfigInterfaces) {
                                rci.remoteConfigFetchSuccessful(remoteConfig);
                            }
                        } // end if
                    } //end onComplete
                });
    }
}
