/*
 * Drives MainActivity's main screen through its real views: share, the scroll-to-top button, the
 * header over the list, the user agreement link with its web page, and the banner. Several tests
 * fill the list with twenty generated themes through setSuggestions and wait for rows before
 * acting. Results are read back as visibility, translation, decoration heights, web view history
 * calls or started intents.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import theme.typany.com.themepkg.UI.WebViewActivity;
import theme.typany.com.themepkg.item.ThemeItem;
import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ShadowApplication app;

    @Before
    public void boot() throws Exception {
        Device.boot();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private static RecyclerView listOfTwentyThemes(MainActivity activity) throws InterruptedException {
        List<ThemeItem> themes = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ThemeItem theme = new ThemeItem();
            // Keys and urls differ only by the appended index: i = 3 gives key 700000013, and i =
            // 10 gives 7000000110.
            theme.key = "70000001" + i;
            theme.name = "Theme " + i;
            theme.previewUrl = "http://www.skinstore.example/res/70000001" + i + ".png";
            themes.add(theme);
        }
        activity.setSuggestions(themes);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows must exist before any caller scrolls, or scrollBy has nothing to move.
        Device.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void shareSendsThePlayLinkAndWaitsForResume() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Drops the intents from launch so the next one read is the wrapper, whose EXTRA_INTENT
        // carries the send.
        app.clearNextStartedActivities();
        activity.shareButton.performClick();
        Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I am using this keyboard theme, try it: https://play.google.com/store/apps/details?id=theme.typany.u7000000407&referrer=tapk_share",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The button is disabled after the click; a pause followed by a resume re-enables it.
        assertFalse(activity.shareButton.isEnabled());
        controller.pause().resume();
        assertTrue(activity.shareButton.isEnabled());
    }

    @Test
    public void scrollTopButtonShowsPast350dpWithoutAdAndScrollsToTop() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = listOfTwentyThemes(activity);
        // Traced offsets: at 400 the button shows, and at 300 it hides. At 400 again with
        // adShowing set it stays hidden, and at 500 with adShowing cleared it shows.
        list.scrollBy(0, 400);
        assertEquals(View.VISIBLE, activity.floatView.getVisibility());
        list.scrollBy(0, -100);
        assertEquals(View.GONE, activity.floatView.getVisibility());
        activity.adShowing = true;
        list.scrollBy(0, 100);
        assertEquals(View.GONE, activity.floatView.getVisibility());
        activity.adShowing = false;
        list.scrollBy(0, 100);
        assertEquals(View.VISIBLE, activity.floatView.getVisibility());

        activity.floatView.performClick();
        // One hundred ms of looper time lets the scroll started by the click reach offset 0 and
        // hide the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.floatView.getVisibility());
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    @Test
    public void headerSitsOverTheFirstRowAndMovesWithTheList() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = listOfTwentyThemes(activity);
        View header = activity.findViewById(R.id.header);
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        // Waits for layout to give the header a height and for the decoration to apply it. Rows 0
        // and 1 share the first grid row, so both carry the gap and row 2 does not.
        Device.waitFor(() -> header.getHeight() > 0 && rows.getTopDecorationHeight(list.getChildAt(0)) == header.getHeight());
        assertEquals(header.getHeight(), rows.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(0, rows.getTopDecorationHeight(list.getChildAt(2)));
        list.scrollBy(0, 120);
        // The header's translation follows the scroll offset to within half a pixel, both down and
        // back.
        assertEquals(-120f, header.getTranslationY(), 0.5f);
        list.scrollBy(0, -120);
        assertEquals(0f, header.getTranslationY(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userAgreementLinkOpensThePrivacyPageWithThrottledBack() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView link = activity.findViewById(R.id.wizard_user_agreement);
        // Two characters past the end of the prompt string points into the link text that follows
        // it.
        int offset = activity.getString(R.string.wizard_read_user_agreement).length() + 2;
        int line = link.getLayout().getLineForOffset(offset);
        float x = link.getTotalPaddingLeft() + link.getLayout().getPrimaryHorizontal(offset);
        // One pixel below the line's top keeps the touch inside that line at the link's horizontal
        // position.
        float y = link.getTotalPaddingTop() + link.getLayout().getLineTop(line) + 1;
        app.clearNextStartedActivities();
        // A down followed by an up at the same point is what the movement method treats as a tap
        // on the span.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
            link.getMovementMethod().onTouchEvent(link, (Spannable) link.getText(), touch);
        }
        Intent page = app.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_url), page.getStringExtra("uri"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(view).getLastLoadedUrl());
        shadowOf(view).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The second press comes right after the first and must not step back again.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // The wait is real time, not looper time. After 2.1 s a third press goes back once more,
        // bringing the count to two.
        Thread.sleep(2100);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void bannerShowsInTheAdContainerUntilClosedOrFailed() throws Exception {
        Device.installPlayServices();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling delivers the pending ad work, after which the banner must be visible in the
        // container and adShowing set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertSame(activity.adManager.adView, activity.adContainer.getChildAt(0));
        assertTrue(activity.adShowing);

        // The listener field is read reflectively from the ad view so the test can fire its
        // callbacks directly and watch adShowing.
        Field listenerField = com.google.android.gms.ads.g.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        com.google.android.gms.ads.a_2 listener = (com.google.android.gms.ads.a_2) listenerField.get(activity.adManager.adView);
        listener.c();
        assertFalse(activity.adShowing);
        listener.a();
        assertTrue(activity.adShowing);
        listener.a(3);
        assertFalse(activity.adShowing);
    }
}
