/*
 * Clears MainActivity's adShowing flag when the banner reports it closed, so onResume may show the
 * floating button again.
 */
package theme.typany.com.themepkg;

import android.util.Log;

import theme.typany.com.themepkg.ads.AdCloseListener;

final class AdClosedHandler implements AdCloseListener {

    final MainActivity activity;

    AdClosedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onAdClosed() {
        activity.adShowing = false;
        Log.i("Jianwei", "set is AdsShow to false");
    }
}
