/*
 * Panel state that downloads the keyboard apk and shows its progress. The click listener calls
 * startDownload, which runs an ApkDownloader on a single-thread executor with this state as its
 * DownloadListener. onProgress, onComplete and onError then update static fields shared by every
 * instance, so a state rebuilt for a new panel picks up a running download's progress in
 * bindClickAction. onComplete hands the file to ThemeUtils.installApk, and onError deletes the
 * partial file.
 */
package theme.typany.com.themepkg.panel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import theme.typany.com.themepkg.Utils.ApkDownloader;
import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.DownloadListener;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

public final class DownloadState extends PanelState implements DownloadListener
{
    /**
     * Created lazily by startDownload and reused for later downloads from this instance. With one
     * thread, submitted downloads run one after another.
     */
    ExecutorService executor;
    /**
     * The last percentage reported, from 0 to 100. It is -1 before any report and is reset to 0
     * after an error.
     */
    private static int downloadProgress;
    /**
     * Non-null while a download started here has neither completed nor failed. onDestroy checks it
     * to decide whether to keep the progress bar.
     */
    static ApkDownloader downloadTask;
    /**
     * Bound by bindClickAction. startDownload and onProgress both use it, so bindClickAction must
     * run before a download starts.
     */
    static ProgressBar progressBar;
    /**
     * Cleared by onComplete and onError. DownloadProgressUpdater shows the progress UI only while
     * this is true.
     */
    static boolean downloadActive;

    static {
        DownloadState.downloadProgress = -1;
        DownloadState.downloadActive = true;
    }

    public DownloadState()
    {
        super();
    }

    static void startDownload(final DownloadState downloadState)
    {
        if (downloadState.executor == null) {
            downloadState.executor = Executors.newFixedThreadPool(1);
        }
        // Set before submission, so the delayed updater sees true unless the download has already
        // ended.
        DownloadState.downloadActive = true;
        DownloadState.downloadTask = new ApkDownloader("https://cdn.example/media/Res/keyboard-arm-release-for-theme.apk", downloadState);
        downloadState.executor.submit(DownloadState.downloadTask);
        // View.postDelayed runs the updater on the progress bar's UI thread after 300 ms.
        DownloadState.progressBar.postDelayed(new DownloadProgressUpdater(downloadState), 300L);
    }

    // A partial file younger than three minutes counts as a running download; an older one is removed,
    // and so is a complete apk, which a new download replaces.
    static boolean isDownloadInProgress()
    {
        final File file = new File(ThemeUtils.downloadDir, "typany_input.apk.part");
        if (!new File(ThemeUtils.downloadDir, "typany_input.apk").exists()) {
            if (file.exists()) {
                // 180000 ms is three minutes. For example, a part file written 2 minutes ago
                // returns true, while one written 4 minutes ago is deleted and the method returns
                // false.
                if (file.lastModified() >= new Date().getTime() - 180000L) {
                    Log.i("ApkDownload", "downloading files, return");
                    return true;
                }
                file.delete();
            }
            return false;
        }
        // Returns true only when the complete apk cannot be deleted, so the caller does not start
        // a second download over it.
        return !new File(ThemeUtils.downloadDir, "typany_input.apk").delete();
    }

    @Override
    public final void bindTitle()
    {
        final PanelView panel = this.getPanel();
        panel.actionButton
                .setText(panel.getContext().getText(R.string.download).toString());
    }

    @Override
    public final void bindDescription() {
        final PanelView panel = this.getPanel();
        panel.descriptionText.setText(panel.getContext().getText(R.string.download_desc).toString());
    }

    @Override
    public final void bindClickAction() {
        final PanelView panel = this.getPanel();
        DownloadState.progressBar = (ProgressBar)panel.panelView.findViewById(R.id.progress);
        // Only a value strictly between 0 and 100 counts as mid-download. At -1, 0 or 100 the
        // button stays visible and the bar is not restored.
        if (DownloadState.downloadProgress > 0 && DownloadState.downloadProgress < 100)
        {
            panel.panelView.setVisibility(View.VISIBLE);
            panel.actionButton.setVisibility(View.GONE);
            DownloadState.progressBar.setProgress(DownloadState.downloadProgress);
        }
        panel.actionButton.setOnClickListener(new DownloadClickListener(this, panel));
    }

    @Override
    public final void onComplete(final File file)
    {
        Log.i("ApkDownload", "onsucceed");
        // Cleared first so that a pending DownloadProgressUpdater does not show the progress UI.
        DownloadState.downloadActive = false;
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.DOWNLOAD_SUCCESS);
        final Context context = this.getPanel().getContext();
        if (context != null)
        {
            ThemeUtils.installApk(file.getAbsolutePath(), context);
        }
        // The static references are dropped after install starts, so the finished download no
        // longer holds these views.
        DownloadState.progressBar = null;
        DownloadState.downloadTask = null;
    }

    @Override
    public final void onError(final String message) {
        Log.i("ApkDownload", "onFailure." + message);
        DownloadState.downloadActive = false;
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.DOWNLOAD_FAILED);
        final File file = new File(ThemeUtils.downloadDir, "typany_input.apk.part");
        if (file.exists()) {
            file.delete();
        }
        // Reset to 0 so that a rebuilt panel does not restore the progress UI of a failed
        // download.
        DownloadState.downloadProgress = 0;
        this.getPanel().showMessage("Download failed, please try later.");
        DownloadState.downloadTask = null;
        DownloadState.progressBar = null;
    }

    @Override
    public final void onProgress(final long n, final long n2)
    {
        DownloadState.downloadActive = true;
        // The percentage is computed from n bytes done out of n2 total, multiplying before
        // dividing so integer division keeps precision. For example, 512 of 2048 gives 51200 /
        // 2048 = 25.
        DownloadState.downloadProgress = (int)(100L * n / n2);
        DownloadState.progressBar.setProgress(DownloadState.downloadProgress);
    }

    @Override
    protected final void onDestroy()
    {
        Log.i("ApkDownload", "Download destroied");
        // While a download is still running, the static progress bar and the panel are kept, so
        // later progress and completion callbacks can still reach them.
        if (DownloadState.downloadTask == null) {
            Log.i("ApkDownload", "request is noll, destroied progress bar");
            DownloadState.progressBar = null;
            this.panel = null;
        }
        super.onDestroy();
    }
}
