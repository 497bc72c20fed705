/*
 * Resets the sender's in-memory counters and the stored b10 and b11 preferences after a counters
 * pingback succeeds, so the next sendCounters reports only what builds up afterwards.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.Response;

final class ClearCountersListener implements Response.Listener {

    final PingbackSender owner;

    ClearCountersListener(PingbackSender sender) {
        owner = sender;
    }

    @Override
    public final void onResponse(Object response) {
        PingCounters counter = owner.counters;
        counter.b1Count = counter.b2Count = counter.b3Count = counter.b4Count = counter.b5Count = 0;
        counter.b13Value = "";
        SharedPrefsHelper.putPref(counter.owner.context, "b11", "0");
        SharedPrefsHelper.putPref(counter.owner.context, "b10", "0");
    }
}
