/*
 * Error handler for a single-event pingback: when the request fails it passes the event to
 * applyAction, so the event is recorded locally and later included in sendCounters.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PingRequestListener implements Response.ErrorListener {
    final PingbackSender owner;
    final int currentAction;

    PingRequestListener(PingbackSender owner, int action) {
        this.owner = owner;
        currentAction = action;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        owner.applyAction(currentAction);
    }
}
