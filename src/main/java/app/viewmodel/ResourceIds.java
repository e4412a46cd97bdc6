/*
 * Keeps the cl_apps_flyer view id in one public constant.
 */
package app.viewmodel;

public final class ResourceIds {
    public static final int resourceId = R.id.cl_apps_flyer;
}
