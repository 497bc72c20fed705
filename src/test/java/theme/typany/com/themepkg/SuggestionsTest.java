/*
 * Robolectric tests for MainActivity's suggestion grid. Each test boots the device with
 * Device.boot and starts StubServers, then loads the theme catalog into R.id.recycler_view. The
 * tests check the row titles, whether the loading and no-network panels are shown, and what
 * tapping a row does. StubServers.pingbacks and ThemeListState.baseResUrl are static, so they
 * carry state between setup and the assertions.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServers;
import theme.typany.com.themepkg.Utils.ThemeListState;
import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
        StubServers.start();
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    /**
     * Reads tv_title from each child view currently attached, so it sees only rows that have been
     * laid out, not the whole adapter data.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Blocks until exactly three rows exist, which is the number of catalog themes the grid shows
     * after leaving out this package's own theme.
     */
    static RecyclerView loadedList(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Device.waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void catalogThemesFillTheGridLessThisTheme() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = loadedList(activity);
        assertEquals("http://www.skinstore.example/res/", ThemeListState.baseResUrl);
        // Titles must match the catalog order, with this theme removed.
        assertEquals(List.of("Sunset Glow", "Forest Mint", "Night Neon"), titles(list));
        assertEquals(View.GONE, activity.loadingPanel.getVisibility());
    }

    @Test
    public void failingStoreShowsNoNetPanelAndRetryLoads() throws Exception {
        // Stopping the servers before setup makes the first catalog request fail, so the
        // no-network panel appears and the loading panel is hidden.
        StubServers.stop();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Device.waitFor(() -> activity.noNetPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingPanel.getVisibility());

        // The servers must be back up before the retry click; the loading panel shows at once,
        // before the reload completes.
        StubServers.start();
        activity.findViewById(R.id.tryagian).performClick();
        assertEquals(View.GONE, activity.noNetPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingPanel.getVisibility());
        assertEquals(3, titles(loadedList(activity)).size());
    }

    @Test
    public void tappedThemeSendsItsIdAndOpensItsStorePage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = loadedList(activity);
        // Clears pingbacks and started activities left over from setup, so the assertions below
        // see only the effects of the tap.
        StubServers.pingbacks.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tapping the second row opens its Play Store page with the tapk_suggest referrer and
        // sends a pingback whose b13 holds the numeric theme id.
        list.getChildAt(1).performClick();

        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=theme.typany.u7000000352&referrer=tapk_suggest",
                market.getDataString());
        Device.waitFor(() -> !StubServers.pingbacks.isEmpty());
        Map<String, String> pingback = StubServers.pingbacks.get(0);
        assertEquals("7000000352", pingback.get("b13"));
        assertTrue(pingback.get("S-COOKIE").length() > 0);

        // With activity checking on, starting an intent that no installed activity resolves
        // throws, so the tap falls back to the cannot_gomarket_message toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.cannot_gomarket_message), ShadowToast.getTextOfLatestToast());
    }
}
