/*
 * Runs after an apply click. It deletes typany_input.apk from ThemeUtils.downloadDir if the file
 * is present, then finishes the activity that owns the panel.
 */
package theme.typany.com.themepkg.panel;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import theme.typany.com.themepkg.Utils.ThemeUtils;

final class CleanupRunnable implements Runnable
{
    final ApplyClickListener applyClickListener;

    CleanupRunnable(final ApplyClickListener applyClickListener)
    {
        this.applyClickListener = applyClickListener;
    }

    @Override
    public final void run() {
        final File file = new File(ThemeUtils.downloadDir, "typany_input.apk");
        if (file.exists())
        {
            file.delete();
        }
        // The panel holds its context weakly, so the context may be null once it has been
        // collected. The cast below assumes the context is an Activity.
        final Context context = this.applyClickListener.applyState.getPanel().getContext();
        if (context != null)
        {
            ((Activity)context).finish();
        }
    }
}
