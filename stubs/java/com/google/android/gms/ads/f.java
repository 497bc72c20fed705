// Stand-in for the ad service's AdSize (Play services ads, not served).
package com.google.android.gms.ads;

public final class f {
    /** The banner size, in dp. */
    public static final f g = new f(320, 50);

    final int width;
    final int height;

    f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
