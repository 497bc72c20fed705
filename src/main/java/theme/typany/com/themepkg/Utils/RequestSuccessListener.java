package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.android.volley.Response;

final class RequestSuccessListener implements Response.Listener {
    private RequestSuccessListener(PingbackSender sender) {
        this.persister = sender;
    }

    // Package-visible constructor used to create the listener from outside this class.
    RequestSuccessListener(PingbackSender sender, byte marker) {
        this(sender);
    }

    @Override
    public final void onResponse(Object response) {
        Log.i("RequestPersister", "reqeust succeed: " + (String)response);
    }

    final PingbackSender persister;
}
