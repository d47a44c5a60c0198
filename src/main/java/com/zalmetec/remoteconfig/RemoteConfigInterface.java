/*
 * Callback that receives the activated remote config after a successful fetch.
 */
package com.zalmetec.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public interface RemoteConfigInterface {

    void remoteConfigFetchSuccessful(FirebaseRemoteConfig remoteConfig);

}
