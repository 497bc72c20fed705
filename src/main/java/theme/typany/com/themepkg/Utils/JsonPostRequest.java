/*
 * Abstract Volley request that hands each parsed response to a single listener and reports a JSON
 * UTF-8 body type. Subclasses supply parseNetworkResponse.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class JsonPostRequest extends Request {

    private final Response.Listener listener;
    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    private static final String contentType = String.format("application/json; charset=%s", "utf-8");

    public JsonPostRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // The request is sent as GET; the body content type matters only if a subclass supplies a
        // body.
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected final void deliverResponse(Object response) {
        listener.onResponse(response);
    }

    @Override
    public final String getBodyContentType() {
        return contentType;
    }

    @Override
    protected abstract Response parseNetworkResponse(NetworkResponse response);

}
