// Stand-in for the ad service's InterstitialAd (Play services ads, not served): a load reports loaded,
// posted to the main thread; having nothing to show, a shown ad reports opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class j {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private a_2 listener;

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public final void a(String id) {
        adUnitId = id;
    }

    /** Sets the listener. */
    public final void a(a_2 adListener) {
        listener = adListener;
    }

    /** Loads the request. */
    public final void a(d_2 request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /** Shows the loaded ad. */
    public final void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.d();
                listener.c();
            }
        });
    }
}
