/*
 * Tests downloading the keyboard APK from the panel's R.id.active button. The file comes from
 * StubServers and is written to the public Downloads folder as typany_input.apk, with a
 * typany_input.apk.part file while it is in progress. The tests check the installer intent, the
 * progress bar, the failure toasts, file cleanup, and the rules DownloadState.isDownloadInProgress
 * uses to decide whether a .part file counts. Static state is shared between the code and the
 * tests: DownloadState.downloadTask, the ThemeUtils directories, and the StubServers chunked and
 * downloadStatus switches.
 */
package theme.typany.com.themepkg.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServers;
import theme.typany.com.themepkg.Device;
import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private File downloads;

    @Before
    public void boot() throws Exception {
        Device.boot();
        StubServers.start();
        // Resolved after Device.boot so that it points at the storage this test's environment has
        // set up.
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    @Test
    public void directDownloadFillsTheBarAndOpensTheInstaller() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With no keyboard installed, the button is in its Download state and starts a direct
        // download.
        activity.findViewById(R.id.active).performClick();

        // Unlike Device.waitFor, this wait leaves the main looper's clock alone, so the download ends
        // on its own thread before the looper reaches the 300 ms progress updater.
        for (long end = System.currentTimeMillis() + 20000; DownloadState.downloadTask != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        // The installer intent is read before the looper is idled. Idling one second then lets the
        // progress updater run, which brings the bar to 100.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File apk = new File(downloads, "typany_input.apk");
        assertEquals("file://" + apk.getAbsolutePath(), installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(40041, apk.length());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        // A direct download also exports the theme's skin into bridgeDir.
        assertTrue(new File(ThemeUtils.bridgeDir, "skin.ssf").exists());
    }

    @Test
    public void downloadWithoutLengthIsSavedAndMayBeRepeatedAndAMovedAnswerFails() throws Exception {
        // The keyboard installed here is an old one that cannot take themes, so the button stays
        // on Download.
        Device.installKeyboard(false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With chunked on, the server sends no content length, and the whole file must still be
        // saved.
        StubServers.chunked = true;
        activity.findViewById(R.id.active).performClick();
        // Waits until the installer has been started, which means the file has been fully written.
        Device.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(40041, new File(downloads, "typany_input.apk").length());

        // back from the installer without installing: the old keyboard still takes no theme
        screen.pause().resume();
        // A 302 answer counts as a failure: the failure toast appears, the earlier saved APK is
        // removed too, and no installer is started.
        StubServers.downloadStatus = 302;
        activity.findViewById(R.id.active).performClick();
        Device.waitFor(() -> "Download failed, please try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(downloads, "typany_input.apk").exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedDownloadShowsItsMessageAndLeavesNoPartFile() throws Exception {
        // With the servers down the connection fails, and neither the .part file nor the final APK
        // is left behind.
        StubServers.stop();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.active).performClick();
        Device.waitFor(() -> "Download failed, please try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(downloads, "typany_input.apk.part").exists());
        assertFalse(new File(downloads, "typany_input.apk").exists());
    }

    @Test
    public void downloadUnderWayOrNoNetworkOnlyTells() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A fresh .part file marks a download as under way, so the click only shows "Downloading,
        // please wait." and starts nothing new.
        downloads.mkdirs();
        new File(downloads, "typany_input.apk.part").createNewFile();
        activity.findViewById(R.id.active).performClick();
        Device.waitFor(() -> "Downloading, please wait.".equals(ShadowToast.getTextOfLatestToast()));

        // With no active network, the click only shows the network toast; neither click starts an
        // activity.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.active).performClick();
        Device.waitFor(() -> "Failed please check your network and retry.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void partFileCountsAsADownloadOnlyWhileFresh() throws Exception {
        // Points downloadDir at the same folder so that isDownloadInProgress inspects these files.
        ThemeUtils.downloadDir = downloads.getPath();
        downloads.mkdirs();
        File part = new File(downloads, "typany_input.apk.part");
        part.createNewFile();
        assertTrue(DownloadState.isDownloadInProgress());
        // A .part file four minutes old is stale: the check reports false and deletes it.
        part.setLastModified(System.currentTimeMillis() - 4 * 60 * 1000);
        assertFalse(DownloadState.isDownloadInProgress());
        assertFalse(part.exists());
        File apk = new File(downloads, "typany_input.apk");
        // A finished APK alone does not count as a download in progress, and the check deletes it
        // as well.
        apk.createNewFile();
        assertFalse(DownloadState.isDownloadInProgress());
        assertFalse(apk.exists());
    }
}
