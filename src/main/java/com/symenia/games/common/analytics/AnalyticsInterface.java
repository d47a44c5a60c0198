/*
 * Contract for analytics backends: logging named events with parameters and naming the current
 * screen.
 */
package com.symenia.games.common.analytics;

import java.util.Map;

public interface AnalyticsInterface {
    void sendEvent(String eventName, Map<String, Object> params);
    void setScreenName(String screenName);
}
