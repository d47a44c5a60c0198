/*
 * Firebase messaging service whose token-refresh callback ignores the newly issued token.
 */
package com.symenia.games.big.brain.training.puzzle;

import com.google.firebase.messaging.FirebaseMessagingService;

public class NotificationsMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String refreshedToken) {}
}
