/*
 * Lazily created singleton that measures the default display once and caches the result. Every
 * later getDisplayInfo call returns that same DisplayInfo, whatever context is passed.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayInfoProvider {

    private static DisplayInfoProvider instance;

    private DisplayInfo displayInfo;

    public final DisplayInfo getDisplayInfo(Context appCtx) {
        if (displayInfo == null) {
            final Context ctx = appCtx.getApplicationContext();
            final DisplayInfo displayInfo1 = new DisplayInfo(this);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            // Only density is taken from the metrics. Height and width come from the display's own
            // getters, so they reflect the orientation at the time of the first call.
            wm.getDefaultDisplay().getMetrics(metrics);
            displayInfo1.density = metrics.density;
            displayInfo1.height = wm.getDefaultDisplay().getHeight();
            displayInfo1.width = wm.getDefaultDisplay().getWidth();
            displayInfo = displayInfo1;
        }
        return displayInfo;
    }

    public static DisplayInfoProvider getInstance() {
        if (instance == null) {
            instance = new DisplayInfoProvider();
        }
        return instance;
    }

}
