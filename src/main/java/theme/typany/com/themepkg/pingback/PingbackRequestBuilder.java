package theme.typany.com.themepkg.pingback;

// Builds a pingback's POST body: the target url and the query, as key=value pairs joined by '&'.
public final class PingbackRequestBuilder {
    public final String buildParams(String url, String query) {
        return "url=" + url + "&" + query;
    }
}
