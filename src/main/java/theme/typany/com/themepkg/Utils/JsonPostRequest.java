package theme.typany.com.themepkg.Utils;

import com.a.a.v;
import com.a.a.w;

public abstract class JsonPostRequest extends com.a.a.q{

    private final w listener;
    private static final String contentType = String.format("application/json; charset=%s", "utf-8");

    public JsonPostRequest(String url, w listener, v errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected final void a(Object response) {
        listener.a(response);
    }

    @Override
    public final String e() {
        return contentType;
    }

    @Override
    protected abstract com.a.a.u a(com.a.a.n response);

}
