/*
 * Shows or hides MainActivity's floating view based on the net vertical scroll distance, but only
 * while the activity is resumed.
 */
package theme.typany.com.themepkg;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import theme.typany.com.themepkg.Utils.DisplayInfoProvider;

final class ScrollStateListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    final MainActivity activity;

    ScrollStateListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // scrolledDistance sums vertical scroll deltas in pixels. Upward scrolls subtract, so it
        // tracks net distance from the top.
        activity.scrolledDistance += dy;
        // Distance is still added up while the activity is not resumed, so a later check uses the
        // full total.
        if (MainActivity.resumed) {
            // The threshold is 350 dp in pixels, for example 700 px at density 2.0. Above it the
            // view appears, unless adShowing is set, in which case nothing changes.
            if (activity.scrolledDistance > 350F * DisplayInfoProvider.getInstance().getDisplayInfo(MainActivity.sContext).density) {
                if (!activity.adShowing) {
                    activity.floatView.setVisibility(View.VISIBLE);
                    MainActivity.floatViewEnabled = true;
                    return;
                }
            } else
            if (activity.scrolledDistance < 350F * DisplayInfoProvider.getInstance().getDisplayInfo(MainActivity.sContext).density) {
                activity.floatView.setVisibility(View.GONE);
                MainActivity.floatViewEnabled = false;
                return;
            }
        }
    }
}
