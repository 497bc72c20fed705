/*
 * On a Volley error, sends message what=1 with the shared state's current theme list to the weakly
 * held handler, if it is still alive.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ThemeListErrorListener implements Response.ErrorListener {
    public ThemeListErrorListener(ThemeListState state) {
        this.state = state;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Handler handler = (Handler)this.state.handlerRef.get();
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(1, this.state.themes));
        }

    }

    final ThemeListState state;
}
