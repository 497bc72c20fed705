/*
 * Share button handler. It disables the button, opens a chooser for a plain-text message made of
 * the share string and a store link built from the theme's package name, and records a
 * SHARE_CLICKED pingback. The button stays disabled until refreshState re-enables it on the next
 * resume.
 */
package theme.typany.com.themepkg;

import android.content.Intent;
import android.view.View;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

final class ShareClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShareClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {


        activity.shareButton.setEnabled(false);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);


        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.share) + "https://play.google.com/store/apps/details?id=" +
                ThemeUtils.getThemePackageName(ThemeUtils.themeId) + "&referrer=tapk_share");
        // NEW_TASK is set on the inner send intent that the chooser forwards.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        PingbackSender.getInstance().sendPingback(AnalyticsEvent.SHARE_CLICKED);
        activity.startActivity(Intent.createChooser(shareIntent, "share theme"));
    }
}
