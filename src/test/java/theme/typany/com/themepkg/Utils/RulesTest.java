/*
 * Unit tests for four helpers: ThemeListRequest JSON parsing, ThemeUtils.getThemePackageName
 * normalisation, ImageFileFilter's rule for lib files, and PingbackSender's offline event
 * counting. No network is used; the request is parsed directly from a string, and the sender
 * writes to shared preferences and its counters.
 */
package theme.typany.com.themepkg.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import theme.typany.com.themepkg.item.ThemeItem;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Builds a request with a fresh ThemeListState and null listeners, and hands the body bytes
     * straight to parseNetworkResponse, so only the parser runs.
     */
    private static Response parse(String body) {
        ThemeListRequest request = new ThemeListRequest(new ThemeListState(), "http://www.skinstore.example/api", null, null);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes()));
    }

    @Test
    public void themeListResolvesRelativeUrlsAndSkipsBrokenThemes() {
        // Theme "Two" has no fs, ppu, tt or au, so it is dropped. Relative ppu and au get
        // baseResUrl prepended, while absolute ones are kept as they are. An fs of "x" does not
        // parse as a number and gives version 0; "4" gives 4.
        Response response = parse("{\"baseResUrl\":\"http://cdn.example/r/\",\"themes\":["
                + "{\"si\":\"1\",\"sn\":\"One\",\"fs\":\"x\",\"ppu\":\"p/1.png\",\"tt\":\"t1\",\"au\":\"https://a.example/1.apk\"},"
                + "{\"si\":\"2\",\"sn\":\"Two\"},"
                + "{\"si\":\"3\",\"sn\":\"Three\",\"fs\":\"4\",\"ppu\":\"http://img.example/3.png\",\"tt\":\"t3\",\"au\":\"a/3.apk\"}]}");
        List<ThemeItem> themes = (List<ThemeItem>) response.result;
        assertEquals(2, themes.size());
        assertEquals("http://cdn.example/r/p/1.png", themes.get(0).previewUrl);
        assertEquals("https://a.example/1.apk", themes.get(0).resourceUrl);
        assertEquals(0, themes.get(0).version);
        assertEquals("http://img.example/3.png", themes.get(1).previewUrl);
        assertEquals("http://cdn.example/r/a/3.apk", themes.get(1).resourceUrl);
        assertEquals(4, themes.get(1).version);

        // An empty themes array counts as a ParseError, just like a body that is not JSON.
        assertTrue(parse("{\"themes\":[]}").error instanceof ParseError);
        assertTrue(parse("<html>").error instanceof ParseError);
    }

    @Test
    public void themePackageNameIsNormalisedAndNeverEmpty() {
        // Empty and null both fall back to "unknown". Spaces and line breaks are removed and
        // letters are lowercased, so " 70 A\nB" becomes "70ab".
        assertEquals("theme.typany.uunknown", ThemeUtils.getThemePackageName(""));
        assertEquals("theme.typany.uunknown", ThemeUtils.getThemePackageName(null));
        assertEquals("theme.typany.u70ab", ThemeUtils.getThemePackageName(" 70 A\nB"));
    }

    @Test
    public void libFilesCountAsPreviewsOnlyAsImages() {
        // A lib .so file is accepted only if its name carries an image tag such as png or jpg,
        // with an optional _v1 suffix. A plain numeric lib and a real .png file are both rejected.
        ImageFileFilter filter = new ImageFileFilter();
        assertTrue(filter.accept(new File("/lib/libpreview_png.so")));
        assertTrue(filter.accept(new File("/lib/libpreview_jpg_v1.so")));
        assertFalse(filter.accept(new File("/lib/lib7000000407.so")));
        assertFalse(filter.accept(new File("/lib/preview.png")));
    }

    @Test
    public void offlineEventsCountByKindAndOthersAreDropped() {
        Context context = RuntimeEnvironment.getApplication();
        PingbackSender.init(context);
        PingbackSender sender = PingbackSender.getInstance();
        // The tag must be set before the events fire, because it is copied into counters.b13Value.
        ThemeListState.tag = "7000000311";
        // Two download clicks store "2" under pref b10 and one download success stores "1" under
        // b11. Of the other events, exactly one increment lands in b2Count, and none reach b3, b4
        // or b5.
        sender.applyAction(AnalyticsEvent.DOWNLOAD_CLICK);
        sender.applyAction(AnalyticsEvent.DOWNLOAD_CLICK);
        sender.applyAction(AnalyticsEvent.DOWNLOAD_SUCCESS);
        sender.applyAction(AnalyticsEvent.APPLY_CLICK);
        sender.applyAction(AnalyticsEvent.THEME_CLICK);
        sender.applyAction(AnalyticsEvent.AD_LOADED);
        sender.applyAction(AnalyticsEvent.KEYBOARD_INSTALLED);
        assertEquals("2", SharedPrefsHelper.getPref(context, "b10", "0"));
        assertEquals("1", SharedPrefsHelper.getPref(context, "b11", "0"));
        assertEquals(1, sender.counters.b2Count);
        assertEquals(0, sender.counters.b3Count + sender.counters.b4Count + sender.counters.b5Count);
        assertEquals("7000000311", sender.counters.b13Value);
    }
}
