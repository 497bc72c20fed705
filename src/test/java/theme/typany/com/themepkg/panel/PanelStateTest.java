/*
 * Checks that the panel button's label and click listener follow the installed packages and any
 * downloaded APK. Each pause and resume makes the activity work out the state again. The tests
 * also count the install-state pingbacks sent to StubServers and check how onMessage behaves.
 */
package theme.typany.com.themepkg.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.util.Map;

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
import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class PanelStateTest {
    private ActivityController<MainActivity> controller;
    private Button button;

    @Before
    public void boot() throws Exception {
        Device.boot();
        StubServers.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        button = controller.get().findViewById(R.id.active);
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    /**
     * Pause and resume so the activity works out the button state again, then compare the label
     * and the listener's exact class.
     */
    private void assertState(String text, Class<?> action) {
        controller.pause().resume();
        assertEquals(text, button.getText().toString());
        assertEquals(action, shadowOf(button).getOnClickListener().getClass());
    }

    @Test
    public void stateFollowsTheDevicesPackages() throws Exception {
        // Expected sequence: nothing installed gives Download; an old keyboard without a store
        // gives Download; adding the store gives Update; a theme-capable keyboard gives Apply;
        // removing the keyboard gives Download with ImeEnableClickListener; a downloaded APK gives
        // Install.
        assertState("Download", DownloadClickListener.class);
        Device.installKeyboard(false);
        assertState("Download", DownloadClickListener.class);
        Device.installPlayStore();
        assertState("Update", UpdateClickListener.class);
        Device.installKeyboard(true);
        assertState("Apply", ApplyClickListener.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.typany.ime");
        assertState("Download", ImeEnableClickListener.class);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        new File(downloads, "typany_input.apk").createNewFile();
        assertState("Install", InstallClickListener.class);

        // The sleep lets background pingbacks reach the server, and idling runs any work posted to
        // the main looper. Across all six resumes, exactly one pingback carries a1, and its value
        // is "0".
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        long installStates = StubServers.pingbacks.stream().filter(p -> p.containsKey("a1")).count();
        assertEquals(1, installStates);
        Map<String, String> first = StubServers.pingbacks.stream().filter(p -> p.containsKey("a1")).findFirst().get();
        assertEquals("0", first.get("a1"));
    }

    @Test
    public void panelMessageToastsAndRefreshes() {
        Device.installKeyboard(true);
        // onMessage shows the text as a toast and refreshes the button, which reads Apply because
        // a theme-capable keyboard is installed.
        controller.get().onMessage("Download failed, please try later.");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download failed, please try later.", ShadowToast.getTextOfLatestToast());
        assertEquals("Apply", button.getText().toString());
    }
}
