/*
 * Applies a loading result to MainActivity. Every message hides the loading indicator and panel. A
 * what of 0 hides the no-network panel and shows the list carried in obj; a what of 1 shows the
 * no-network panel.
 */
package theme.typany.com.themepkg;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class MainMessageHandler extends Handler {
    final MainActivity main;

    MainMessageHandler(MainActivity activity) {
        main = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Log.i("ThemeApk", "received message: " + message.what);
        main.loadingIndicator.hide();
        main.loadingPanel.setVisibility(View.GONE);
        if (message.what == 0) {
            main.noNetPanel.setVisibility(View.GONE);
            List list = (List) message.obj;
            // The list is copied into a new ArrayList, so the activity holds a list separate from
            // the message's.
            main.suggestions = new ArrayList(list);
            main.setSuggestions(main.suggestions);
            return;
        }
        if (message.what == 1) {
            main.noNetPanel.setVisibility(View.VISIBLE);
        }
    }
}
