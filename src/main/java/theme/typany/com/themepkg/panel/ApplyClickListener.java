/*
 * Handles the apply button. While permission is not ready, the click only requests it. Otherwise
 * it exports the theme, then logs and pings the click, launches the intent from
 * ThemeUtils.createTypanyIntent, and two seconds later runs CleanupRunnable to delete the
 * downloaded apk and finish the activity. Exceptions thrown in the handler are printed rather than
 * propagated.
 */
package theme.typany.com.themepkg.panel;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

final class ApplyClickListener implements View.OnClickListener
{
    final PanelView panel;
    final ApplyState applyState;

    ApplyClickListener(final ApplyState applyState, final PanelView panel)
    {
        this.applyState = applyState;
        this.panel = panel;
    }

    @Override
    public final void onClick(final View view)
    {
        try
        {

            // While ThemeUtils.defaultFlag is false the click only triggers the permission
            // request, and nothing else happens. The user must tap again once the flag is true.
            if (!ThemeUtils.defaultFlag)
            {
                this.applyState.requestStoragePermission();
            }
            else if (!ThemeUtils.exportTheme(this.panel.getContext()))
            {
                Toast.makeText(this.panel.getContext(), this.panel.getContext().getText(R.string.externalStorageUnreachable), Toast.LENGTH_LONG).show();
            }
            else
            {
                Log.i("InfoPannelState", "send deeplink with parameters from=>themepkg, theme_id=>" + ThemeUtils.themeId + ", theme_name=>" + ThemeUtils.themeName);
                PingbackSender.getInstance().sendPingback(AnalyticsEvent.APPLY_CLICK);
                this.panel.getContext().startActivity(ThemeUtils.createTypanyIntent());
                // CleanupRunnable runs 2000 ms later on the looper of the calling thread. new
                // Handler() needs a looper on that thread, and the click thread has one.
                new Handler().postDelayed(new CleanupRunnable(this), 2000L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
