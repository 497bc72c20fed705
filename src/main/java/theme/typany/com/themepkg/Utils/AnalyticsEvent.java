/*
 * Gives each pingback event an int code from 1 to 21. The second block only adds descriptive
 * aliases that equal a code in the first block, so it introduces no new values. values() builds
 * the full list by counting up to OPEN_SHOW, so it matches the constants only while OPEN_SHOW is
 * the largest code and the codes stay consecutive.
 */
package theme.typany.com.themepkg.Utils;

// The pingback's event codes, numbered from 1; each event the app raises is sent as one of them.
public final class AnalyticsEvent {
    public static final int B2 = 1;
    public static final int B3 = 2;
    public static final int B4 = 3;
    public static final int B5 = 4;
    public static final int B10 = 5;
    public static final int B11 = 6;
    public static final int B13 = 7;
    public static final int B15 = 8;
    public static final int B16 = 9;
    public static final int A1_ON = 10;
    public static final int A1_OFF = 11;
    public static final int BANNER_CLICK = 12;
    public static final int BANNER_CLOSE = 13;
    public static final int BANNER_FAILED = 14;
    public static final int BANNER_GET = 15;
    public static final int BANNER_SHOW = 16;
    public static final int OPEN_CLICK = 17;
    public static final int OPEN_CLOSE = 18;
    public static final int OPEN_FAILED = 19;
    public static final int OPEN_GET = 20;
    public static final int OPEN_SHOW = 21;

    /**
     * Each alias shares its number with the name above, so either name sends the same event.
     * BANNER_CLOSE and BANNER_SHOW have no alias.
     */
    public static final int APPLY_CLICK = B2;
    public static final int DOWNLOAD_START = B3;
    public static final int UPDATE_CLICK = B4;
    public static final int SHARE_CLICKED = B5;
    public static final int DOWNLOAD_CLICK = B10;
    public static final int DOWNLOAD_SUCCESS = B11;
    public static final int THEME_CLICK = B13;
    public static final int DOWNLOAD_FAILED = B15;
    public static final int NO_STORE_NO_KEYBOARD = B16;
    public static final int KEYBOARD_INSTALLED = A1_ON;
    public static final int KEYBOARD_NOT_INSTALLED = A1_OFF;
    public static final int AD_OPENED = BANNER_CLICK;
    public static final int AD_FAILED = BANNER_FAILED;
    public static final int AD_LOADED = BANNER_GET;
    public static final int INTERSTITIAL_LEFT_APP = OPEN_CLICK;
    public static final int INTERSTITIAL_CLOSED = OPEN_CLOSE;
    public static final int INTERSTITIAL_FAILED = OPEN_FAILED;
    public static final int INTERSTITIAL_LOADED = OPEN_GET;
    public static final int INTERSTITIAL_OPENED = OPEN_SHOW;

    public static int[] values() {
        // The length is OPEN_SHOW, 21, and slot i holds i + 1, so codes[0] is 1 and codes[20] is
        // 21.
        int[] codes = new int[OPEN_SHOW];
        for (int code = 1; code <= OPEN_SHOW; code++) {
            codes[code - 1] = code;
        }
        return codes;
    }
}
