/*
 * Handles the update button. It requests storage permission while ThemeUtils.defaultFlag is false,
 * and shows a toast if theme export fails. Otherwise it passes the com.typany.ime package to
 * ThemeUtils.openMarket and pings UPDATE_CLICK. The flow matches ImeEnableClickListener except for
 * the pingback event.
 */
package theme.typany.com.themepkg.panel;

import android.view.View;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

final class UpdateClickListener implements View.OnClickListener
{
    final PanelView panel;
    final UpdateState updateState;

    UpdateClickListener(final UpdateState updateState, final PanelView panel)
    {
        this.updateState = updateState;
        this.panel = panel;
    }

    @Override
    public final void onClick(final View view) {
        try {
            if (!ThemeUtils.defaultFlag) {
                this.updateState.requestStoragePermission();
            } else if (!ThemeUtils.exportTheme(this.panel.getContext())) {
                Toast.makeText(this.panel.getContext(), this.panel.getContext().getText(R.string.externalStorageUnreachable), Toast.LENGTH_LONG).show();
            } else {
                ThemeUtils.openMarket(this.panel.getContext(), "com.typany.ime", true);
                PingbackSender.getInstance().sendPingback(AnalyticsEvent.UPDATE_CLICK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
