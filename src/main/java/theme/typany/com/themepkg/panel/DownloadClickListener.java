/*
 * Handles the download button, and every click is pinged first. The click then stops early in
 * three cases: it requests permission, it shows a toast if theme export fails, or it shows a
 * message if there is no network. If no download is running, it starts one through
 * DownloadState.startDownload and pings the start; otherwise it asks the user to wait.
 */
package theme.typany.com.themepkg.panel;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

final class DownloadClickListener implements View.OnClickListener
{
    final DownloadState downloadState;
    final PanelView panel;

    DownloadClickListener(final DownloadState downloadState, final PanelView panel)
    {
        this.downloadState = downloadState;
        this.panel = panel;
    }

    @Override
    public final void onClick(final View view) {
        try {
            PingbackSender.getInstance().sendPingback(AnalyticsEvent.DOWNLOAD_CLICK);
            if (!ThemeUtils.defaultFlag) {
                this.downloadState.requestStoragePermission();
                return;
            }
            // The download directory is set up before exportTheme runs and before
            // isDownloadInProgress reads files inside it.
            ThemeUtils.initDownloadDir();
            if (!ThemeUtils.exportTheme(this.panel.getContext())) {
                Toast.makeText(this.panel.getContext(), this.panel.getContext().getText(R.string.externalStorageUnreachable), Toast.LENGTH_LONG).show();
                return;
            }
            final Context context = this.downloadState.getPanel().getContext();
            // Null when the weakly held context has been collected, and the click then does
            // nothing further.
            if (context != null) {
                if (!ThemeUtils.isNetworkAvailable(context)) {
                    this.downloadState.getPanel().showMessage("Failed please check your network and retry.");
                    return;
                }
                // isDownloadInProgress has side effects: it deletes a partial file older than
                // three minutes or a finished apk. A click made after a stale or finished download
                // therefore starts a fresh one.
                if (!DownloadState.isDownloadInProgress()) {
                    DownloadState.startDownload(this.downloadState);
                    PingbackSender.getInstance().sendPingback(AnalyticsEvent.DOWNLOAD_START);
                    return;
                }
                this.downloadState.getPanel().showMessage("Downloading, please wait.");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
