/*
 * On each broadcast, if a network is available, creates the PingbackSender singleton when needed
 * and flushes counts saved while offline through sendCounters. Exceptions are caught and printed,
 * so onReceive does not throw.
 */
package theme.typany.com.themepkg.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if (ThemeUtils.isNetworkAvailable(context)) {
                // change from no network to have network
                Log.d(NetStateReceiver.class.getSimpleName(), "network connected send pingback now..");
                // getInstance returns null until init has run, so the sender is created here from
                // the broadcast's context if it does not exist yet.
                if (PingbackSender.getInstance() == null) {
                    PingbackSender.init(context);
                }
                PingbackSender.getInstance().sendCounters();
            } else {
                // change to no network
                Log.d(NetStateReceiver.class.getSimpleName(), "change to no network.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
