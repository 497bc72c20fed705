/*
 * Relays the superclass's ad-view callbacks to the owning BannerAd. It records the load outcome in
 * adState, sends an analytics pingback and a log line, and calls the owner's load and close
 * listeners when they are set. The listener fields are read when each event arrives, so listeners
 * assigned after the BannerAd was built still receive callbacks.
 */
package theme.typany.com.themepkg.ads;

import android.util.Log;

import com.google.android.gms.ads.a_2;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;

final class BannerAdListener extends a_2
{
    final BannerAd bannerAd;

    BannerAdListener(BannerAd bannerAd)
    {
        super();
        this.bannerAd = bannerAd;
    }

    @Override
    public final void c()
    {
        super.c();
        // Both listener fields are optional, so each one is checked for null before it is called.
        if (this.bannerAd.closeListener != null) {
            this.bannerAd.closeListener.onAdClosed();
        }
    }

    @Override
    public final void a() {
        // Set before the load listener runs, so that listener already sees state 2.
        this.bannerAd.adState = 2;
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.AD_LOADED);
        Log.i("BannerAd", "onAdLoaded " + Thread.currentThread().getName());
        if (this.bannerAd.loadListener != null) {
            this.bannerAd.loadListener.onLoadFinished();
        }
    }

    @Override
    public final void a(final int n)
    {
        // A failed load calls both listeners. The load attempt has finished, and the ad is also
        // reported as closed, so a caller waiting on either callback is notified.
        this.bannerAd.adState = 3;
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.AD_FAILED);
        Log.i("BannerAd", "onAdFailedToLoad " + Thread.currentThread().getName());
        if (this.bannerAd.loadListener != null) {
            this.bannerAd.loadListener.onLoadFinished();
        }
        if (this.bannerAd.closeListener != null) {
            this.bannerAd.closeListener.onAdClosed();
        }
    }

    @Override
    public final void b()
    {
        // The pingback is sent before the superclass call here, while c() calls super first.
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.AD_OPENED);
        super.b();
        Log.i("BannerAd", "onAdOpened");
    }
}
