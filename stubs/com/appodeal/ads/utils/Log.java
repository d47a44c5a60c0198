// Stand-in for the Appodeal SDK class com.appodeal.ads.utils.Log (only its LogLevel enum).
package com.appodeal.ads.utils;

public final class Log {

    private Log() {
    }

    public enum LogLevel {
        none, debug, verbose
    }
}
