package theme.typany.com.themepkg.UI;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

// The user agreement link: LinkMovementHandler finds it under the finger and opens url.
public final class UserAgreementSpan extends CharacterStyle {
    public final String url;
    public boolean pressed;

    public UserAgreementSpan(String url) {
        this.url = url;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(pressed);
    }
}
