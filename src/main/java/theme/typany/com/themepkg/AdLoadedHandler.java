/*
 * When the banner ad finishes loading, moves its view into MainActivity's ad container, makes the
 * container visible and sets adShowing, which onResume checks before showing the floating button.
 */
package theme.typany.com.themepkg;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import theme.typany.com.themepkg.ads.AdLoadListener;

final class AdLoadedHandler implements AdLoadListener {

    final MainActivity activity;

    AdLoadedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onLoadFinished() {
        // Acts only when the container exists and adState is 2; any other state leaves the
        // container hidden.
        if (activity.adContainer != null && activity.adManager.adState == 2) {
            // Clearing first detaches a view added by an earlier load, since addView throws if the
            // view still has a parent.
            activity.adContainer.removeAllViews();
            com.google.android.gms.ads.g adView = activity.adManager.adView;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            activity.adContainer.addView(adView, layoutParams);
            activity.adContainer.setVisibility(View.VISIBLE);
            activity.adShowing = true;
            Log.i("Jianwei", "set is AdsShow to true");
        }
    }

}
