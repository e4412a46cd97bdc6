/*
 * Holds one theme resource id, assigned once in a static initializer.
 */
package app.ads;

public final class AdStyleIds {

    public static final int themeRes;

    static {
        themeRes = 2131952340;
    }
}
