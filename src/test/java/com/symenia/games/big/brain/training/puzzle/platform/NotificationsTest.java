/*
 * Checks that the manifest routes the messaging action to NotificationsMessagingService as its
 * only handler, then creates the service and hands it a new token. The test passes as long as
 * onNewToken does not throw.
 */
package com.symenia.games.big.brain.training.puzzle.platform;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.symenia.games.big.brain.training.puzzle.NotificationsMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Firebase Cloud Messaging reaches NotificationsMessagingService through the manifest, and a new token is taken. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void serviceDeclaredAndTakesNewToken() {
        // Restricted to the app's own package, so only services this app declares match.
        Intent messaging = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(messaging, 0);
        // Exactly one service must answer the action.
        assertEquals(1, services.size());
        assertEquals(NotificationsMessagingService.class.getName(), services.get(0).serviceInfo.name);

        NotificationsMessagingService service = Robolectric.buildService(NotificationsMessagingService.class, messaging)
                .create().get();
        service.onNewToken("fcm-token-1");
    }
}
