/*
 * Builds a banner ad view and starts its load, but only when the availability check passes.
 * Otherwise adView stays null and adState stays 0. A BannerAdListener attached to the view moves
 * adState to loaded or failed, and it forwards events to the two public listener fields, which
 * callers may assign at any time.
 */
package theme.typany.com.themepkg.ads;

import android.content.Context;

import com.google.android.gms.ads.e_2;

import theme.typany.u7000000407.R;

public final class BannerAd
{
    private Context context;
    // 0 = no ad, 1 = loading, 2 = loaded, 3 = failed to load
    public int adState;
    /**
     * Null when the availability check failed in the constructor, so callers must check this field
     * or adState before using it.
     */
    public com.google.android.gms.ads.g adView;
    public AdLoadListener loadListener;
    public AdCloseListener closeListener;

    public BannerAd(Context context)
    {
        this.adState = 0;
        this.context = context;
        if (this.isPlayServicesAvailable()) {
            final com.google.android.gms.ads.g adView = new com.google.android.gms.ads.g(this.context);
            adView.setAdUnitId(context.getString(R.string.ad_banner_id));
            adView.setAdSize(com.google.android.gms.ads.f.g);
            this.adView = adView;
            // The listener is attached before the load request on the next line, so it is already
            // in place for that request's outcome.
            adView.setAdListener(new BannerAdListener(this));
            adView.a(new e_2().a());
            // Reached only when the view was built. BannerAdListener later replaces this 1 with 2
            // or 3.
            this.adState = 1;
        }
    }

    public final boolean isPlayServicesAvailable()
    {
        return com.google.android.gms.common.b.a().a(this.context) == 0;
    }
}
