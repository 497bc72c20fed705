/*
 * Application subclass that adds nothing beyond the default startup.
 */
package theme.typany.com.themepkg;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
