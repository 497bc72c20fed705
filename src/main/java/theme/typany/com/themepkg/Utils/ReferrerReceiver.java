/*
 * Stores the first referrer string received in a broadcast, URL-decoded as UTF-8, under the
 * "referrer" preference that DeviceInfo sends as source. Once a nonempty value is stored, later
 * broadcasts return early.
 */
package theme.typany.com.themepkg.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {

    String extraKey = "referrer";
    String charset = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            String have = SharedPrefsHelper.getPref(context, "referrer", "");
            Log.i("ThemeAPK", "already have refer value, return: " + have);
            if (!TextUtils.isEmpty(have)) {
                return;
            }

            // A broadcast without this extra stores nothing.
            String referrer = intent.getStringExtra(extraKey);
            if (referrer != null) {
                try {
                    // A malformed escape such as "%zz" throws IllegalArgumentException. The
                    // referrer is then stored as empty, so a later broadcast can still store a
                    // value.
                    referrer = URLDecoder.decode(referrer, charset);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    referrer = "";
                }

                SharedPrefsHelper.putPref(context, "referrer", referrer);
            }
        }
    }
}
