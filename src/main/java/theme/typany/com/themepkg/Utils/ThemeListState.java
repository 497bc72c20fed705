/*
 * State shared by the theme-list request and its success and error listeners.
 */
package theme.typany.com.themepkg.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ThemeListState {
    public WeakReference handlerRef;
    public static String baseResUrl;
    public static String tag = "";
    List themes;
}
