/*
 * Ten-second countdown, with one-second ticks that do nothing, that sends InterstitialAdActivity
 * back to the main screen if nothing has ended the flow first.
 */
package theme.typany.com.themepkg;

import android.os.CountDownTimer;

final class AdTimeoutTimer extends CountDownTimer {

    final InterstitialAdActivity activity;

    AdTimeoutTimer(InterstitialAdActivity act) {
        super(10000, 1000);
        activity = act;
    }

    @Override
    public final void onTick(long millisUntilFinished) { }

    @Override
    public final void onFinish() {
        activity.finishToMain();
    }
}
