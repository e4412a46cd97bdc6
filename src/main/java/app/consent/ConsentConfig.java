/*
 * Holds a fixed debug flag and geography value for consent handling, produced by
 * ConsentConfigBuilder. Callers add test device ids and a geography on the builder, then build()
 * decides the debug flag and the constructor copies the geography through the static accessor
 * geographyOf.
 */
package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

import u4.l1_2;
import app.consent.g_2;

public class ConsentConfig {

    private final boolean debugEnabled;
    private final int debugGeography;

    ConsentConfig(boolean debugEnabled, ConsentConfigBuilder builder, g_2 marker) {
        this.debugEnabled = debugEnabled;
        // Geography is copied when the config is built, so a later setGeography call on the same
        // builder does not change a config that already exists.
        this.debugGeography = ConsentConfigBuilder.geographyOf(builder);
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static class ConsentConfigBuilder {
        private final Context appContext;
        private final List<String> testDeviceIds = new ArrayList<String>();
        private boolean forceDebug;
        /**
         * Stays 0 when setGeography is never called.
         */
        private int geography = 0;

        public ConsentConfigBuilder(@RecentlyNonNull Context context) {
            // Keeps the application context rather than the passed one, so the builder does not
            // hold on to an activity.
            this.appContext = context.getApplicationContext();
        }

        @RecentlyNonNull
        public ConsentConfigBuilder addTestDeviceId(@RecentlyNonNull String id) {
            this.testDeviceIds.add(id);
            return this;
        }

        @RecentlyNonNull
        public ConsentConfig build() {
            // Debug when l1_2 reports it, when this device's id was added, or when forced.
            boolean isDebug = l1_2.b() ||
                    testDeviceIds.contains(l1_2.a(this.appContext)) ||
                    forceDebug;
            return new ConsentConfig(isDebug, this, null);
        }

        @RecentlyNonNull
        public ConsentConfigBuilder setGeography(int geography) {
            this.geography = geography;
            return this;
        }

        static int geographyOf(ConsentConfigBuilder pConfig) {
            return pConfig.geography;
        }
    }
}
