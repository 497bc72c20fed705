/*
 * Handles a tap on a suggested-skin row. It reads the theme id from the tapped view's holder,
 * stores it in ThemeListState.tag, and sends a THEME_CLICK pingback. If the adapter's context is
 * still alive, it then opens the market page for that theme's package.
 */
package theme.typany.com.themepkg.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeListState;
import theme.typany.com.themepkg.Utils.ThemeUtils;

final class SkinClickListener implements View.OnClickListener {
    final SuggestSkinAdapter adapter;

    SkinClickListener(SuggestSkinAdapter suggestskinadapter) {
        adapter = suggestskinadapter;
    }

    @Override
    public final void onClick(View view) {
        // The cast works because onBindViewHolder sets the holder as the item view's tag.
        SkinViewHolder holder = (SkinViewHolder)view.getTag();
        String themeId = holder.themeId;
        ThemeListState.tag = themeId;
        Log.i("ThemeApk", "get click themeId " + themeId);
        PingbackSender.getInstance().sendPingback(AnalyticsEvent.THEME_CLICK);
        // If the weak reference has been cleared, only the market step is skipped; the tag, log
        // and pingback have already happened.
        Context context = (Context)adapter.contextRef.get();
        if (context != null)
            ThemeUtils.openMarket(context, ThemeUtils.getThemePackageName(themeId), false);
    }
}
