/*
 * Stand-in for Google Play services' availability check: Play services is a program of its own on
 * a device, so this only looks whether its package is installed, and whether it is enabled.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            // No version or signature check is made here, unlike the Play services library.
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled
                    ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
