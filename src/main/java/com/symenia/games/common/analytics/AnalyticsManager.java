/*
 * Forwards event and screen-name calls to an AnalyticsInterface given at construction. A null
 * backend turns every call into a no-op.
 */
package com.symenia.games.common.analytics;

import java.util.Map;

public class AnalyticsManager {

    /**
     * May be null, so each forwarding method checks it before delegating.
     */
    private AnalyticsInterface analyticsInterface;

    public AnalyticsManager(AnalyticsInterface analyticsInterface) {
        this.analyticsInterface = analyticsInterface;
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        if(analyticsInterface != null) {
            analyticsInterface.sendEvent(eventName, params);
        }
    }

    public void setScreenName(String screenName) {
        if(analyticsInterface != null) {
            analyticsInterface.setScreenName(screenName);
        }
    }

}
