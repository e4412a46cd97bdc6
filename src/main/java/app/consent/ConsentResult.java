/*
 * Immutable outcome of a consent request, built through ConsentResultBuilder. The constructor
 * copies the ad permission flag, the consent text and the debug config out of the builder through
 * its package-level static accessors, so a built result does not change when the builder is
 * modified afterwards.
 */
package app.consent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import app.consent.h_2;

public class ConsentResult {

    private final boolean canRequestAds;
    private final String consentText;
    private final ConsentConfig debugConfig;

    ConsentResult(ConsentResultBuilder builder, h_2 marker) {
        this.canRequestAds = ConsentResultBuilder.canRequestAdsOf(builder);
        this.consentText = ConsentResultBuilder.consentTextOf(builder);
        this.debugConfig = ConsentResultBuilder.debugConfigOf(builder);
    }

    @RecentlyNullable
    public ConsentConfig getDebugConfig() {
        return debugConfig;
    }

    public boolean isCanRequestAds() {
        return canRequestAds;
    }

    @RecentlyNullable
    public final String getConsentText() {
        return this.consentText;
    }

    public final static class ConsentResultBuilder {
        /**
         * Defaults to false, so a result built without setCanRequestAds reports that ads may not
         * be requested.
         */
        private boolean canRequestAds;
        /**
         * consentText and debugConfig start null, which is why both getters are marked nullable.
         */
        private String consentText;
        private ConsentConfig debugConfig;

        static ConsentConfig debugConfigOf(ConsentResultBuilder pBuilder) {
            return pBuilder.debugConfig;
        }

        static String consentTextOf(ConsentResultBuilder pBuilder) {
            return pBuilder.consentText;
        }

        static boolean canRequestAdsOf(ConsentResultBuilder pBuilder) {
            return pBuilder.canRequestAds;
        }

        @RecentlyNonNull
        public ConsentResult build() {
            return new ConsentResult(this, null);
        }

        @RecentlyNonNull
        public ConsentResultBuilder setCanRequestAds(boolean canRequestAds) {
            this.canRequestAds = canRequestAds;
            return this;
        }
    }
}
