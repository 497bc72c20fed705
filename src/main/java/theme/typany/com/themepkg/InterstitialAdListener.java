/*
 * Relays interstitial ad events to analytics and to InterstitialAdActivity. Every callback sends
 * one pingback. The INTERSTITIAL_LOADED callback then calls interstitialAd.a(), the CLOSED and
 * FAILED ones return to the main screen through finishToMain, and the OPENED and LEFT_APP ones
 * defer to the superclass.
 */
package theme.typany.com.themepkg;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;

final class InterstitialAdListener extends com.google.android.gms.ads.a_2 {

    final InterstitialAdActivity activity;

    InterstitialAdListener(InterstitialAdActivity act) {
        activity = act;
    }

    @Override
    public final void a() {
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.INTERSTITIAL_LOADED);
        activity.interstitialAd.a();
    }

    @Override
    public final void c() {
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.INTERSTITIAL_CLOSED);
        activity.finishToMain();
    }

    @Override
    public final void a(int errorCode) {
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.INTERSTITIAL_FAILED);
        // The error code is ignored; any failure leaves the same way as a close.
        activity.finishToMain();
    }

    @Override
    public final void d() {
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.INTERSTITIAL_OPENED);
        super.d();
    }

    @Override
    public final void b() {
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.INTERSTITIAL_LEFT_APP);
        super.b();
    }
}
