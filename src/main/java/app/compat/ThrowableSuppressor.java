/*
 * Attaches one throwable to another as suppressed. It calls Throwable.addSuppressed directly when
 * the detected Android SDK level is 19 or higher, and otherwise defers to the Kotlin base
 * implementation. The SDK level is read once, through a holder class whose static initializer runs
 * on the first call to isAtLeastSdk.
 */
package app.compat;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressor extends PlatformImplementations {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        // Both arguments must be non-null; the intrinsic check throws before any suppression
        // happens.
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private final boolean isAtLeastSdk(int level) {
        // A null version means no usable SDK level was found, and that counts as new enough: level
        // 18 gives false for 19, while null gives true.
        return SdkVersionHolder.sdkVersion == null || SdkVersionHolder.sdkVersion >= level;
    }

    private static final class SdkVersionHolder {
        public static final Integer sdkVersion;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when it is missing or not positive.
        static {
            Integer version;
            try {
                Object sdkInt =
                        Class.forName("android.os.Build$VERSION").
                                getField("SDK_INT").get(null);
                version = sdkInt instanceof Integer ?
                        (Integer) sdkInt : null;
            } catch (Throwable e) {
                version = null;
            }


            sdkVersion = version != null && version > 0 ? version : null;
        }

    }
}
