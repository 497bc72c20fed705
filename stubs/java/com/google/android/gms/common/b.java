// Stand-in for Play services' availability check (not served): 0 where the package
// com.google.android.gms is installed on the device, SERVICE_MISSING (1) where not.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    public final int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
