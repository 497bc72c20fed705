/*
 * Covers MainActivity's first screen in two device states. Online with storage mounted, it shows
 * the loading panel on create, then after resume shows the theme name and a preview, and requests
 * storage write permission. With no network and unmounted storage, it shows the no-net panel,
 * toasts that storage is unreachable, and leaves ThemeUtils.defaultFlag false, which Device.boot
 * set to true.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    @Test
    public void showsThemeFromConfigAndPreviewFromLibDir() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Only create has run at this point, so the panels are checked before start and resume
        // load the theme.
        assertEquals(View.VISIBLE, activity.loadingPanel.getVisibility());
        assertEquals(View.GONE, activity.noNetPanel.getVisibility());
        controller.start().resume();
        assertEquals("Ocean Blue", ((TextView) activity.findViewById(R.id.themename)).getText().toString());
        assertEquals("Download", ((TextView) activity.findViewById(R.id.active)).getText().toString());
        // The preview must be a BitmapDrawable with a real bitmap, drawn from the files
        // Device.boot copied into the lib dir.
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable();
        assertNotNull(preview.getBitmap());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void offlineShowsNoNetPanelAndUnmountedStorageToasts() {
        // Both conditions are set before setupActivity, because the activity reads them during its
        // own launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.noNetPanel.getVisibility());
        assertEquals(View.GONE, activity.loadingPanel.getVisibility());
        assertEquals(activity.getString(R.string.externalStorageUnreachable), ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, theme.typany.com.themepkg.Utils.ThemeUtils.defaultFlag);
    }
}
