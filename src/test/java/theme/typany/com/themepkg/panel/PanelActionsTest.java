/*
 * Tests what each panel button action does. Every action first exports the theme into a bridge
 * folder: .info holds "id@name" (plus the key, if one is set), skin.ssf is copied from the app's
 * lib folder, and preview.png is written. Then the action sends a deep link to the keyboard, opens
 * a store page, or starts the installer. Storage and permission failures are checked to stop
 * before any intent is sent.
 */
package theme.typany.com.themepkg.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import theme.typany.com.themepkg.Device;
import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {
    private ShadowApplication app;
    private File downloads;
    private File lib;

    @Before
    public void boot() throws Exception {
        // lib sits next to the app's files folder; the skin .so files are read from there.
        lib = new File(Device.boot().getFilesDir().getParent(), "lib");
        app = shadowOf(RuntimeEnvironment.getApplication());
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
    }

    /**
     * Clears earlier started activities before clicking, so getNextStartedActivity returns the
     * intent this click started.
     */
    private MainActivity clickPanel(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        app.clearNextStartedActivities();
        activity.findViewById(R.id.active).performClick();
        return activity;
    }

    private static String read(String dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    /**
     * Checks that .info matches exactly, that skin.ssf is byte-for-byte the named lib file, and
     * that preview.png is not empty.
     */
    private void assertExported(String dir, String info, String skin) throws Exception {
        assertEquals(info, read(dir, ".info"));
        assertEquals(read(lib.getPath(), skin), read(dir, "skin.ssf"));
        assertTrue(new File(dir, "preview.png").length() > 0);
    }

    @Test
    public void applyExportsSendsTheDeepLinkThenCleansUpAndCloses() throws Exception {
        // A keyboard that accepts themes puts the button into its Apply state.
        Device.installKeyboard(true);
        File apk = new File(downloads, "typany_input.apk");
        apk.createNewFile();
        MainActivity activity = clickPanel(Robolectric.buildActivity(MainActivity.class).setup());

        assertExported(ThemeUtils.bridgeDir, "7000000407@Ocean Blue", "lib7000000407.so");
        Intent deepLink = app.getNextStartedActivity();
        assertEquals("com.typany.ime", deepLink.getPackage());
        assertEquals("typany_scheme://typany_host/#Intent;scheme=typany_scheme;package=com.typany.ime;end", deepLink.getDataString());
        assertEquals("themepkg", deepLink.getStringExtra("from"));
        assertEquals("7000000407", deepLink.getStringExtra("theme_id"));
        assertEquals("Ocean Blue", deepLink.getStringExtra("theme_name"));
        // The finish is delayed: the activity is still open right after the click, and after two
        // seconds on the main looper the downloaded APK is deleted and the activity finishes.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(apk.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyedThemeExportsToBridgeV1AndClearsTheOldBridge() throws Exception {
        // With a key set, the export uses the _v1 skin, writes to bridgeV1Dir with "@k=1" appended
        // to .info, removes the old bridgeDir, and uses the typany_host2 deep link.
        ThemeUtils.key = "k=1";
        Files.write(new File(lib, "lib7000000407_v1.so").toPath(), "keyed skin".getBytes());
        // An old bridgeDir holding a skin is created first, to prove that the keyed export deletes
        // it.
        new File(ThemeUtils.bridgeDir).mkdirs();
        new File(ThemeUtils.bridgeDir, "skin.ssf").createNewFile();
        Device.installKeyboard(true);
        clickPanel(Robolectric.buildActivity(MainActivity.class).setup());

        assertExported(ThemeUtils.bridgeV1Dir, "7000000407@Ocean Blue@k=1", "lib7000000407_v1.so");
        assertFalse(new File(ThemeUtils.bridgeDir).exists());
        assertEquals("typany_scheme://typany_host2/#Intent;scheme=typany_scheme;package=com.typany.ime;end",
                app.getNextStartedActivity().getDataString());
    }

    @Test
    public void applyWithoutStorageToastsAndSendsNothing() {
        Device.installKeyboard(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Storage is unmounted only after setup, so the click finds it unavailable; it shows the
        // toast and starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = clickPanel(controller);
        assertEquals(activity.getString(R.string.externalStorageUnreachable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, app.getNextStartedActivity());
    }

    @Test
    public void updateAndDownloadViaStoreExportAndOpenTheKeyboardsStorePage() throws Exception {
        String page = "https://play.google.com/store/apps/details?id=com.typany.ime&referrer=tapk_7000000407";
        // With Play Store installed and an old keyboard, the Update action opens the keyboard's
        // store page, with a referrer of tapk_ followed by the theme id.
        Device.installPlayStore();
        Device.installKeyboard(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        clickPanel(controller);
        assertExported(ThemeUtils.bridgeDir, "7000000407@Ocean Blue", "lib7000000407.so");
        assertEquals(page, app.getNextStartedActivity().getDataString());

        // After the keyboard is removed, .info is deleted so the test can show that the second
        // click exports again and opens the same store page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.typany.ime");
        new File(ThemeUtils.bridgeDir, ".info").delete();
        clickPanel(controller.pause().resume());
        assertEquals("7000000407@Ocean Blue", read(ThemeUtils.bridgeDir, ".info"));
        assertEquals(page, app.getNextStartedActivity().getDataString());
    }

    @Test
    public void installExportsAndOpensTheInstallerForTheDownloadedApk() throws Exception {
        // A downloaded APK with no keyboard installed selects the Install action, which opens the
        // installer with a file URI and the APK MIME type.
        File apk = new File(downloads, "typany_input.apk");
        apk.createNewFile();
        clickPanel(Robolectric.buildActivity(MainActivity.class).setup());
        assertExported(ThemeUtils.bridgeDir, "7000000407@Ocean Blue", "lib7000000407.so");
        Intent installer = app.getNextStartedActivity();
        assertEquals("file://" + apk.getAbsolutePath(), installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void clickWithoutStorageAsksForThePermissionAndTheAnswerSetsTheFlag() {
        // Setup runs with storage unmounted and the read permission granted. Then storage is
        // mounted and the permission denied, so the click asks for the permission instead of
        // exporting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = clickPanel(controller);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.getNextStartedActivity().getAction());
        assertFalse(new File(ThemeUtils.bridgeDir, ".info").exists());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A granted result sets defaultFlag and creates bridgeDir; a denied result clears the
        // flag.
        activity.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(ThemeUtils.defaultFlag);
        assertTrue(new File(ThemeUtils.bridgeDir).isDirectory());
        activity.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(ThemeUtils.defaultFlag);
    }
}
