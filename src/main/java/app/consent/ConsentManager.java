/*
 * Contract for consent handling: a requirement status enum, callbacks for form dismissal and form
 * loading, requestConsent, which takes an activity, a ConsentResult and those callbacks, and
 * isFormAvailable.
 */
package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

import app.consent.e_2;

public interface ConsentManager {

    enum RequirementStatus {
        @RecentlyNonNull UNKNOWN,
        @RecentlyNonNull NOT_REQUIRED,
        @RecentlyNonNull REQUIRED;
    }

    interface DismissCallback {
        void onConsentFormDismissed();
    }

    interface FormLoadCallback {
        void onConsentFormLoaded(@RecentlyNonNull e_2 pConsentForm);
    }

    void requestConsent(@RecentlyNonNull Activity activity,
                               @RecentlyNonNull ConsentResult updateCallback,
                               @RecentlyNonNull DismissCallback dismissCallback,
                               @RecentlyNonNull FormLoadCallback failureCallback);

    boolean isFormAvailable();
}
