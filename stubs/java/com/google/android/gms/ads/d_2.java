// Stand-in for the ad service's AdRequest (Play services ads, not served).
package com.google.android.gms.ads;

import java.util.List;

public final class d_2 {
    /** The test device id that stands for an emulator. */
    public static final String a = "emulator";

    final List<String> testDevices;

    d_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
