/*
 * Stand-in for Kochava's tracker, which is not served: it tracks nothing.
 */
package com.kochava.base;

import android.content.Context;

public class Tracker {

    public static void configure(Configuration configuration) {
    }

    public static class Configuration {

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            return this;
        }
    }
}
