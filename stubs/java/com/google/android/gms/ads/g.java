// Stand-in for the ad service's AdView (Play services ads, not served): a plain banner that shows the
// word "Ad" and reports loaded, posted to the main thread, once a request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class g extends TextView {
    private String adUnitId;
    private a_2 listener;

    public g(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(255, 152, 0));
    }

    public final void setAdUnitId(String id) {
        adUnitId = id;
    }

    public final void setAdSize(f size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public final void setAdListener(a_2 adListener) {
        listener = adListener;
    }

    /** Loads the request. */
    public final void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }
}
