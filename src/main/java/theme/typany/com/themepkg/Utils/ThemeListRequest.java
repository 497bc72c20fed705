/*
 * Parses the theme-list server reply. It decodes the body as UTF-8 JSON, saves baseResUrl into the
 * static ThemeListState.baseResUrl, then turns each entry of the themes array into a ThemeItem.
 * The list goes to the Volley success listener, and an encoding or top-level JSON failure becomes
 * a ParseError for the error listener. baseResUrl has to be stored before parseThemes runs,
 * because parseThemes prefixes relative URLs with it.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.typany.com.themepkg.item.ThemeItem;

public final class ThemeListRequest extends JsonPostRequest {
    public ThemeListRequest(ThemeListState state, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.state = state;
    }

    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        Response result = null;

        try {
            String body = new String(response.data, "utf-8");
            JSONObject root = new JSONObject(body);
            String baseUrl = root.getString("baseResUrl");
            ThemeListState.baseResUrl = baseUrl;
            JSONArray themesArray = root.getJSONArray("themes");
            List themes = parseThemes(themesArray);
            // Passing null as the cache entry means Volley does not cache this parsed result.
            result = Response.success(themes, null);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    /**
     * Builds one ThemeItem per array element. The si field becomes the key, sn the name, fs the
     * version, ppu the preview URL, tt the packageName and au the resource URL.
     */
    private static List parseThemes(JSONArray array) {
        ArrayList themes = new ArrayList();

        for(int index = 0; index < array.length(); index++) {
            // Each element has its own try, so an element missing a required field is logged and
            // skipped while the rest still load.
            try {
                JSONObject themeJson = array.getJSONObject(index);
                ThemeItem item = new ThemeItem();
                String id = themeJson.getString("si");
                item.key = id;
                String name = themeJson.getString("sn");
                item.name = name;
                String versionText = themeJson.getString("fs");

                try {
                    // A non-numeric fs value such as "abc" gives version 0 rather than dropping
                    // the theme.
                    int version = Integer.parseInt(versionText);
                    item.version = version;
                } catch (Exception e) {
                    item.version = 0;
                }

                // Relative URLs are resolved against the server's base resource URL.
                String previewPictureUrl = themeJson.getString("ppu");
                // Any value starting with http, including https, is kept as is. Otherwise the base
                // is prepended: base "B/" and "p/1.png" give "B/p/1.png".
                if(!previewPictureUrl.startsWith("http")) {
                    previewPictureUrl = ThemeListState.baseResUrl + previewPictureUrl;
                }

                item.previewUrl = previewPictureUrl;
                String title = themeJson.getString("tt");
                item.packageName = title;
                String resourceUrl = themeJson.getString("au");
                // Same rule as the preview URL above.
                if(!resourceUrl.startsWith("http")) {
                    resourceUrl = ThemeListState.baseResUrl + resourceUrl;
                }

                item.resourceUrl = resourceUrl;
                themes.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return themes;
    }

    final ThemeListState state;
}
