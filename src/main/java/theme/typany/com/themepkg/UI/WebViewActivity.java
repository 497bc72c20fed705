package theme.typany.com.themepkg.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    private long lastBackTime;
    private WebView webView;

    public WebViewActivity() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String uri = getIntent().getStringExtra("uri");
        // The WebView is built on the application context, not on this activity.
        webView = new WebView(getApplicationContext());
        try {
            // Software layer on API 19 and up. Any exception from this is ignored and
            // loading goes ahead.
            if (android.os.Build.VERSION.SDK_INT >= 19)
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception exception) { }
        webView.loadUrl(uri);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag;
        // BACK steps back through the page history at most once every 2 seconds. With
        // no history, or inside that window, default activity handling applies.
        if (i == KeyEvent.KEYCODE_BACK && webView.canGoBack() && System.currentTimeMillis() - lastBackTime > 2000L) {
            lastBackTime = System.currentTimeMillis();
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }
}
