/*
 * Builds a table, indexed by event value minus one, that gives applyAction's case number: 1
 * through 7 for the events that can be recorded while offline. Every other slot stays 0 and falls
 * to the default branch. Each entry is set in its own try, so a NoSuchFieldError for one constant
 * leaves the others in place.
 */
package theme.typany.com.themepkg.Utils;

// Maps each analytics event to its case number in PingbackSender.applyAction
final class EventSwitchMap {
    /**
     * There is one slot per AnalyticsEvent value, so event values are expected to run from 1 up to
     * that count.
     */
    static final int[] actionCases = new int[AnalyticsEvent.values().length];

    static {
        try {
            actionCases[AnalyticsEvent.B10 - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionCases[AnalyticsEvent.B11 - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionCases[AnalyticsEvent.B2 - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionCases[AnalyticsEvent.B3 - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actionCases[AnalyticsEvent.B4 - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            actionCases[AnalyticsEvent.B5 - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            actionCases[AnalyticsEvent.B13 - 1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
