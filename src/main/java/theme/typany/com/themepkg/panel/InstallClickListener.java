/*
 * Handles the install button. It exports the theme, showing a toast on failure, then passes the
 * previously downloaded typany_input.apk to ThemeUtils.installApk. Unlike the other click
 * listeners, it does not check ThemeUtils.defaultFlag or request permission first.
 */
package theme.typany.com.themepkg.panel;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

final class InstallClickListener implements View.OnClickListener
{
    final PanelView panel;
    final InstallState installState;

    InstallClickListener(final InstallState installState, final PanelView panel)
    {
        this.installState = installState;
        this.panel = panel;
    }

    @Override
    public final void onClick(final View view) {
        try {
            if (!ThemeUtils.exportTheme(this.panel.getContext())) {
                Toast.makeText(this.panel.getContext(), this.panel.getContext().getText(R.string.externalStorageUnreachable), Toast.LENGTH_LONG).show();
            } else {
                final File file = new File(ThemeUtils.downloadDir, "typany_input.apk");
                // If the apk is missing, or the weakly held context has been collected, the click
                // does nothing visible.
                if (file.exists()) {
                    final Context context = this.installState.getPanel().getContext();
                    if (context != null) {
                        ThemeUtils.installApk(file.getAbsolutePath(), context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
