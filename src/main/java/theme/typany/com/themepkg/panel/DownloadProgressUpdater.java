/*
 * Posted 300 ms after a download starts. If the download is still active by then, it shows the
 * progress container at 0 and hides the action button.
 */
package theme.typany.com.themepkg.panel;

import android.view.View;

final class DownloadProgressUpdater implements Runnable
{
    final DownloadState downloadState;

    DownloadProgressUpdater(final DownloadState downloadState)
    {
        this.downloadState = downloadState;
    }

    @Override
    public final void run()
    {
        // If onComplete or onError has already cleared downloadActive, the progress UI is never
        // shown.
        if (DownloadState.downloadActive) {
            this.downloadState.panel.panelView.setVisibility(View.VISIBLE);
            DownloadState.progressBar.setProgress(0);
            this.downloadState.panel.actionButton.setVisibility(View.GONE);
        }
    }
}
