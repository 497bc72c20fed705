// Stand-in for the ad service's AdRequest.Builder (Play services ads, not served).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    private final List<String> testDevices = new ArrayList<>();

    /** Adds a test device. */
    public final e_2 a(String device) {
        testDevices.add(device);
        return this;
    }

    /** Builds the request. */
    public final d_2 a() {
        return new d_2(new ArrayList<>(testDevices));
    }
}
