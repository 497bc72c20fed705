package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import com.a.a.v;

public final class ThemeListErrorListener implements v {
    public ThemeListErrorListener(ThemeListState state) {
        this.state = state;
    }

    @Override
    public final void a() {
        Handler handler = (Handler)this.state.handlerRef.get();
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(1, this.state.themes));
        }

    }

    final ThemeListState state;
}
