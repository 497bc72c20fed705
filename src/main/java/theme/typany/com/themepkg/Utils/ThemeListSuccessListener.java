/*
 * On success, replaces the shared theme list with the parsed one and sends message what=0 to the
 * weakly held handler. If that throws, it sends what=1 instead, like ThemeListErrorListener.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;

import java.util.List;

public final class ThemeListSuccessListener implements Response.Listener {
    public ThemeListSuccessListener(ThemeListState state) {
        this.state = state;
    }

    @Override
    public final void onResponse(Object response) {
        List themes = (List)response;

        try {
            if(this.state.themes != null) {
                // Clearing the old list also empties it for anyone still holding that list.
                this.state.themes.clear();
            }

            Log.i("ThemeApk", "get result from server");
            this.state.themes = themes;
            Handler handler = (Handler)this.state.handlerRef.get();
            if(handler != null) {
                handler.sendMessage(handler.obtainMessage(0, this.state.themes));
            }
        } catch (Exception e) {
            // The fallback carries state.themes as it stands after the failure.
            Handler handler = (Handler)this.state.handlerRef.get();
            if(handler != null) {
                handler.sendMessage(handler.obtainMessage(1, this.state.themes));
            }
        }

    }

    final ThemeListState state;
}
