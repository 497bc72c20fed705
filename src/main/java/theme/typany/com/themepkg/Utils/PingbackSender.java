/*
 * Sends analytics pingbacks through the Volley queue held by MainActivity and keeps counts of
 * events that could not be sent. sendPingback posts one event as flags on top of the device query
 * string. When there is no network, or the request fails, applyAction records the event in
 * PingCounters or in the stored b10 and b11 preferences. sendCounters later posts those totals,
 * and ClearCountersListener zeroes them on success. init must run before getInstance or either
 * send method is used.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;

import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.pingback.PingbackRequestBuilder;

public class PingbackSender {

    /**
     * Double-checked locking on a volatile field lets concurrent init calls create only one
     * instance.
     */
    private static volatile PingbackSender instance = null;

    Context context;
    PingCounters counters;
    /**
     * This field is static and is set together with the instance in init; both send methods read
     * it.
     */
    private static DeviceInfo deviceInfo;

    private PingbackSender(Context context) {
        this.context = context;
        counters = new PingCounters(this);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PingbackSender.class) {
                if (instance == null) {
                    instance = new PingbackSender(context);
                    deviceInfo = new DeviceInfo(context.getApplicationContext());
                }
            }
        }
    }

    public static PingbackSender getInstance() {
        return instance;
    }

    public final void sendPingback(int action) {

        if (ThemeUtils.isNetworkAvailable(context)) {
            PingbackRequestBuilder request = new PingbackRequestBuilder();
            StringBuilder sb = new StringBuilder();
            sb.append(deviceInfo.getQueryString());

            // Each flag is 1 for its matching event and 0 otherwise, so every pingback carries
            // b10, b11, b2 to b5 and b13. b15, b16 and a1 appear only for their own events.
            if (action == AnalyticsEvent.B10) {
                sb.append("&b10=1");
            } else {
                sb.append("&b10=0");
            }

            if (action == AnalyticsEvent.B11) {
                sb.append("&b11=1");
            } else {
                sb.append("&b11=0");
            }


            if (action == AnalyticsEvent.B2) {
                sb.append("&b2=1");
            } else {
                sb.append("&b2=0");
            }

            if (action == AnalyticsEvent.B16) {
                sb.append("&b16=1");
            }

            if (action == AnalyticsEvent.B15) {
                sb.append("&b15=1");
            }

            if (action == AnalyticsEvent.B3) {
                sb.append("&b3=1");
            } else {
                sb.append("&b3=0");
            }

            if (action == AnalyticsEvent.B4) {
                sb.append("&b4=1");
            } else {
                sb.append("&b4=0");
            }

            if (action == AnalyticsEvent.B5) {
                sb.append("&b5=1");
            } else {
                sb.append("&b5=0");
            }

            // For B13 the current ThemeListState.tag is sent; any other event sends 0.
            if (action == AnalyticsEvent.B13) {
                sb.append("&b13=" + ThemeListState.tag);
            } else {
                sb.append("&b13=" + 0);
            }

            if (action == AnalyticsEvent.A1_ON) {
                sb.append("&a1=1");
            }

            if (action == AnalyticsEvent.A1_OFF) {
                sb.append("&a1=0");
            }


            // These are template ad-placement stats with every field at 0. For a banner or open
            // event, the matching field is set to 1 by text replacement; BANNER_CLICK, for
            // example, sends the banner array with "click":1. Other events send no b14.
            String bannerStats = "[{\"click\":0,\"close\":0,\"failed\":0,\"get\":0,\"place\":\"TApkBanner\",\"show\":0}]";
            String openStats = "[{\"click\":0,\"close\":0,\"failed\":0,\"get\":0,\"place\":\"TApkOpen\",\"show\":0}]";
            if (action == AnalyticsEvent.BANNER_CLICK) {
                sb.append("&b14=" + bannerStats.replace("\"click\":0", "\"click\":1"));
            } else if (action == AnalyticsEvent.BANNER_CLOSE) {
                sb.append("&b14=" + bannerStats.replace("\"close\":0", "\"close\":1"));
            } else if (action == AnalyticsEvent.BANNER_FAILED) {
                sb.append("&b14=" + bannerStats.replace("\"failed\":0", "\"failed\":1"));
            } else if (action == AnalyticsEvent.BANNER_GET) {
                sb.append("&b14=" + bannerStats.replace("\"get\":0", "\"get\":1"));
            } else if (action == AnalyticsEvent.BANNER_SHOW) {
                sb.append("&b14=" + bannerStats.replace("\"show\":0", "\"show\":1"));
            } else if (action == AnalyticsEvent.OPEN_CLICK) {
                sb.append("&b14=" + openStats.replace("\"click\":0", "\"click\":1"));
            } else if (action == AnalyticsEvent.OPEN_CLOSE) {
                sb.append("&b14=" + openStats.replace("\"close\":0", "\"close\":1"));
            } else if (action == AnalyticsEvent.OPEN_FAILED) {
                sb.append("&b14=" + openStats.replace("\"failed\":0", "\"failed\":1"));
            } else if (action == AnalyticsEvent.OPEN_GET) {
                sb.append("&b14=" + openStats.replace("\"get\":0", "\"get\":1"));
            } else if (action == AnalyticsEvent.OPEN_SHOW) {
                sb.append("&b14=" + openStats.replace("\"show\":0", "\"show\":1"));
            }

            Log.i("RequestPersister", sb.toString().replace(" ", ""));
            // PingbackRequestBuilder wraps the space-stripped query string into the POST body.
            String postBody = request.buildParams("http://theme.pingback.example/themepkg.gif", sb.toString().replace(" ", ""));
            // On failure, PingRequestListener passes the event to applyAction, so it is recorded
            // for a later sendCounters.
            postRequest("http://pingback.example/q", postBody, new RequestSuccessListener(this), new PingRequestListener(this, action));
        } else {
            // Offline events are recorded straight away instead of being sent.
            applyAction(action);
        }
    }


    public final void sendCounters() {
        if (ThemeUtils.isNetworkAvailable(context)) {
            PingCounters counter = counters;
            // A send happens only if a counter, the b13 value or a stored b10 or b11 value is
            // nonzero. Integer.valueOf throws NumberFormatException if a stored value is not
            // numeric.
            int storedB11 = Integer.valueOf(SharedPrefsHelper.getPref(counter.owner.context, "b11", "0"));
            int storedB10 = Integer.valueOf(SharedPrefsHelper.getPref(counter.owner.context, "b10", "0"));
            boolean flag = counter.b1Count != 0 || counter.b2Count != 0 || counter.b3Count != 0
                    || counter.b4Count != 0 || counter.b5Count != 0 || !TextUtils.isEmpty(counter.b13Value)
                    || storedB11 != 0 || storedB10 != 0;
            if (flag) {
                PingbackRequestBuilder request = new PingbackRequestBuilder();

                StringBuilder sb = new StringBuilder();
                sb.append(deviceInfo.getQueryString());

                sb.append("&b2=" + counter.b2Count);
                sb.append("&b3=" + counter.b3Count);
                sb.append("&b4=" + counter.b4Count);
                sb.append("&b5=" + counter.b5Count);
                // An empty b13 value is sent as 0.
                sb.append("&b13=" + (TextUtils.isEmpty(counter.b13Value) ? 0 : counter.b13Value));

                int b11 = Integer.valueOf(SharedPrefsHelper.getPref(counter.owner.context, "b11", "0"));
                int b10 = Integer.valueOf(SharedPrefsHelper.getPref(counter.owner.context, "b10", "0"));

                sb.append("&b10=" + b10);
                sb.append("&b11=" + b11);
                Log.i("RequestPersister", sb.toString().replace(" ", ""));
                String postBody = request.buildParams("http://theme.pingback.example/themepkg.gif", sb.toString().replace(" ", ""));
                // There is no error listener, so a failed counters send leaves every counter in
                // place for the next attempt.
                postRequest("http://pingback.example/q", postBody, new ClearCountersListener(this), null);

            }
        }
    }

    private void postRequest(String uri, String body, Response.Listener listener, Response.ErrorListener errorListener) {
        PingRequest request = new PingRequest(this, uri, listener, errorListener, body);
        // When MainActivity has no request queue, the request is not queued and neither listener
        // runs, so the event is neither sent nor recorded.
        if (MainActivity.requestQueue != null) {
            MainActivity.requestQueue.add(request);
        }
    }

    public final void applyAction(int action) {
        // action must lie between 1 and the table size. Unmapped events read case 0 and are not
        // recorded. Cases 1 and 2 increment persisted preferences, while cases 3 to 6 increment
        // in-memory counts that last only as long as this instance. Case 7 overwrites the b13
        // value with the current tag, keeping only the latest one.
        switch (EventSwitchMap.actionCases[action - 1]) {

            case 1:
                SharedPrefsHelper.incrementCounter(context, "b10");
                break;
            case 2:
                SharedPrefsHelper.incrementCounter(context, "b11");
                break;
            case 3:
                counters.b2Count++;
                break;
            case 4:
                counters.b3Count++;
                break;
            case 5:
                counters.b4Count++;
                break;
            case 6:
                counters.b5Count++;
                break;
            case 7:
                counters.b13Value = ThemeListState.tag;
                break;
            default:
                break;
        }
    }

}
