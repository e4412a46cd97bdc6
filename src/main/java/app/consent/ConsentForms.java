/*
 * Static entry points for consent forms. Both look up the same object through x0_2.a with the
 * given context: one returns its ConsentManager, and the other loads a form for an activity and
 * reports to the listener.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import u4.i0_2;
import u4.n0_2;
import u4.r1_2;
import u4.x0_2;
import app.consent.b_2;
import app.consent.e_2;

public final class ConsentForms {

    // When the form is already available the listener is told at once; otherwise the form is loaded first.
    public static void loadConsentForm(@RecentlyNonNull Activity activity, @RecentlyNonNull b_2.a_2 listener) {
        if (!x0_2.a(activity)
                .b().a()) {
            n0_2 consentInformation =
                    x0_2.a(activity).c();
            r1_2.a();
            // An i0_2 built from the activity and listener is passed first, and the listener's a
            // method is handed over as the second callback.
            consentInformation.b(
                    new i0_2(activity, listener),
                    listener::a);
        } else {
            listener.a(null);
        }
    }

    @RecentlyNonNull
    public static ConsentManager getConsentInformation(@RecentlyNonNull Context context){
        return x0_2.a(context).b();
    }

    public interface ConsentFormCallback {
        void onFormLoaded(@RecentlyNonNull b_2 consentForm);
    }

    public interface ConsentLoadCallback {
        void onFormLoadFailed(@RecentlyNonNull e_2 consentForm);
    }
}
