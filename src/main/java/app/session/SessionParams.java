/*
 * Holds a context, a list of j_2 items, a bundle and a g_2 provider, all set once at construction
 * in final fields.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;

import h3.g_2;

import java.util.List;

import t3.j_2;

public class SessionParams {

    private final Context context;
    private final List<j_2> items;
    private final Bundle bundle;
    private final g_2 provider;

    public SessionParams(Context context, List<j_2> items, Bundle bundle, g_2 provider) {
        this.context = context;
        this.items = items;
        this.bundle = bundle;
        this.provider = provider;
    }
}
