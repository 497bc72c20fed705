/*
 * Volley success callback that logs the response cast to a String and holds the PingbackSender
 * given at construction.
 */
package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.android.volley.Response;

final class RequestSuccessListener implements Response.Listener {
    RequestSuccessListener(PingbackSender sender) {
        this.persister = sender;
    }

    @Override
    public final void onResponse(Object response) {
        Log.i("RequestPersister", "reqeust succeed: " + (String)response);
    }

    final PingbackSender persister;
}
