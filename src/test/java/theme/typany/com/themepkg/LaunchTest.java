/*
 * Exercises InterstitialAdActivity's route to MainActivity. With Play services installed, the
 * activity shows a running loading animation and leaves when the ad closes, the wait times out, or
 * back is pressed. Without Play services it leaves at once. Each path must start MainActivity
 * exactly once.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ShadowApplication app;

    @Before
    public void boot() throws Exception {
        Device.boot();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private void assertMainOpensOnce() {
        // The first started activity must be MainActivity.
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Eleven seconds covers the ten-second timeout, so a timer still pending after an earlier
        // exit would show up here as a second start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void shownAndClosedAdLeadsToMain() {
        Device.installPlayServices();
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) root.getChildAt(0)).getDrawable();
        assertTrue(animation.isRunning());
        assertNull(app.getNextStartedActivity());
        // Running the queued messages lets the ad flow finish, after which the activity must be
        // finishing and MainActivity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertMainOpensOnce();
    }

    @Test
    public void withoutPlayServicesMainOpensAtOnce() {
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adThatNeverAnswersTimesOutAfterTenSeconds() {
        Device.installPlayServices();
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        activity.interstitialAd.a(new com.google.android.gms.ads.a_2() { });
        // At nine seconds nothing has started. One more second reaches the ten-second mark, where
        // MainActivity must open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(app.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertMainOpensOnce();
    }

    @Test
    public void backKeyLeavesForMainOnce() {
        Device.installPlayServices();
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        activity.interstitialAd.a(new com.google.android.gms.ads.a_2() { });
        // Back is pressed long before the timeout. assertMainOpensOnce then confirms the timeout
        // does not start MainActivity again.
        activity.onBackPressed();
        assertMainOpensOnce();
    }
}
