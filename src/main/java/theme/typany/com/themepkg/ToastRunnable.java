/*
 * Shows a short toast of the given text through MainActivity's static context, then calls
 * refreshState on the activity.
 */
package theme.typany.com.themepkg;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final MainActivity activity;
    final String message;

    ToastRunnable(MainActivity activity1, String s) {
        activity = activity1;
        message = s;
    }

    @Override
    public final void run() {
        // Skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            Toast.makeText(MainActivity.sContext, message, Toast.LENGTH_SHORT).show();
            activity.refreshState();
        }
    }
}
