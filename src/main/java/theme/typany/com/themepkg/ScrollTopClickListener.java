package theme.typany.com.themepkg;

import android.util.Log;
import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {
    final MainActivity activity;

    ScrollTopClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        // Hiding the button and zeroing scrolledDistance together keeps the scroll tally in step with
        // the list being back at the top.
        activity.floatView.setVisibility(View.GONE);
        activity.recyclerView.scrollToPosition(0);
        activity.scrolledDistance = 0;
        Log.i("ThemeApk", "scroll to top");
    }
}
