/*
 * Checks the pingbacks the app posts to the local servers. StubServers.pingbacks collects each one
 * as a map of its fields. Setup drains the two that launch sends, so each test starts from an
 * empty list. Events raised offline must be counted and sent together once a connectivity
 * broadcast arrives. The first install referrer must be kept URL-decoded and reported as source,
 * and a malformed one stored as empty.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import stub.StubServers;
import theme.typany.com.themepkg.Utils.SharedPrefsHelper;
import theme.typany.u7000000407.R;

@RunWith(RobolectricTestRunner.class)
public class PingbackTest {
    private MainActivity activity;

    @Before
    public void boot() throws Exception {
        Device.boot();
        StubServers.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        // the launch sends two: no store and no keyboard, and the install state
        Device.waitFor(() -> StubServers.pingbacks.size() == 2);
        StubServers.pingbacks.clear();
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    private Map<String, String> nextPingback() throws InterruptedException {
        Device.waitFor(() -> !StubServers.pingbacks.isEmpty());
        // Pingbacks are taken in arrival order, waiting up to Device.waitFor's 20 s for the next
        // one.
        return StubServers.pingbacks.remove(0);
    }

    @Test
    public void offlineEventsAreCountedAndSentWhenTheNetworkReturns() throws Exception {
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Keeps the online NetworkInfo so it can be restored. With no active network, the share
        // and download clicks send nothing.
        NetworkInfo online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        activity.shareButton.performClick();
        activity.findViewById(R.id.active).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StubServers.pingbacks.isEmpty());

        network.setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A single pingback carries the counters: the share and download clicks each count 1, and
        // b2, never raised, reports 0.
        Map<String, String> counters = nextPingback();
        assertEquals("1", counters.get("b5"));
        assertEquals("1", counters.get("b10"));
        assertEquals("0", counters.get("b2"));
        assertEquals("7000000407", counters.get("meta"));
        // CookieCipher returns an empty string when encryption fails, so a non-empty cookie shows
        // it ran.
        assertTrue(counters.get("S-COOKIE").length() > 0);

        // The sleeps let background sending finish before idling. A second connectivity broadcast
        // must not send the same counters again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StubServers.pingbacks.isEmpty());
    }

    @Test
    public void firstReferrerIsKeptDecodedAndSentAsSource() throws Exception {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dstore");
        activity.sendBroadcast(referrer);
        // A later referrer with a different source must not replace the first one stored.
        activity.sendBroadcast(new Intent(referrer).putExtra("referrer", "utm_source%3Dother"));
        shadowOf(Looper.getMainLooper()).idle();

        activity.shareButton.performClick();
        Map<String, String> share = nextPingback();
        assertEquals("1", share.get("b5"));
        assertEquals("utm_source=store", share.get("source"));
    }

    @Test
    public void malformedReferrerIsDroppedWithoutACrash() {
        // The trailing %2 is an incomplete escape, so URL decoding fails. The stored referrer is
        // then the empty string rather than the "none" default.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dstore%2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPrefsHelper.getPref(activity, "referrer", "none"));
    }
}
