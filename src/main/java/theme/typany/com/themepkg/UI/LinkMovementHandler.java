/*
 * Turns taps on UserAgreementSpan text into launching WebViewActivity with the span's url.
 * pressedSpan carries a press across one gesture: DOWN records the span, MOVE drops it when the
 * finger leaves, and UP launches only on the same span. Every event reports as consumed.
 */
package theme.typany.com.themepkg.UI;

import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import theme.typany.com.themepkg.MainActivity;

public final class LinkMovementHandler extends LinkMovementMethod {
    /**
     * The span pressed at DOWN, or null; its pressed flag is set and cleared together with this
     * field.
     */
    private UserAgreementSpan pressedSpan;

    public LinkMovementHandler() {
    }

    @Override
    public final boolean onTouchEvent(TextView textview, Spannable spannable, MotionEvent motionevent) {
        // DOWN presses the span under the finger and selects its range so it shows as
        // highlighted.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findClickedSpan(textview, spannable, motionevent);
            if (pressedSpan != null) {
                pressedSpan.pressed = true;
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
            }
        } else
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            UserAgreementSpan useragreementspan1 = findClickedSpan(textview, spannable, motionevent);
            // Moving onto plain text or onto another span cancels the press, so a later UP opens
            // nothing.
            if (pressedSpan != null && useragreementspan1 != pressedSpan) {
                pressedSpan.pressed = false;
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // UP opens the link only when it lands on the same span pressed at DOWN and
            // that span is still pressed.
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                UserAgreementSpan useragreementspan = findClickedSpan(textview, spannable, motionevent);
                // The method returns here if nothing was pressed or if UP ends on the pressed
                // span. Otherwise the flag is cleared and control falls through to the shared
                // reset below.
                if (pressedSpan == null || useragreementspan == pressedSpan) {
                    if (pressedSpan != null && useragreementspan == pressedSpan && useragreementspan.pressed) {
                        Intent intent = new Intent(MainActivity.sContext, WebViewActivity.class);
                        intent.putExtra("uri", useragreementspan.url);
                        MainActivity.sContext.startActivity(intent);
                        pressedSpan.pressed = false;
                        pressedSpan = null;
                        Selection.removeSelection(spannable);
                    }
                    return true;
                }
                pressedSpan.pressed = false;
            } else
            if (pressedSpan != null) {
                pressedSpan.pressed = false;
                super.onTouchEvent(textview, spannable, motionevent);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        return true;
    }

    /**
     * Converts the touch to layout coordinates by removing padding and adding scroll, for example
     * x 120 with left padding 20 and scrollX 0 gives 100. It then finds the line and the character
     * offset under that point.
     */
    private static UserAgreementSpan findClickedSpan(TextView textview, Spannable spannable, MotionEvent motionevent) {
        int touchX = (int)motionevent.getX();
        int touchY = (int)motionevent.getY();
        int paddedX = touchX - textview.getTotalPaddingLeft();
        int paddedY = touchY - textview.getTotalPaddingTop();
        int x = paddedX + textview.getScrollX();
        int y = paddedY + textview.getScrollY();
        Layout layout = textview.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        int lineEnd = layout.getLineEnd(line);
        UserAgreementSpan[] spans = spannable.getSpans(offset, offset, UserAgreementSpan.class);
        UserAgreementSpan useragreementspan = null;
        if (spans.length > 0) {
            useragreementspan = null;
            // A span counts only when the offset is below lineEnd minus one. For example, with
            // lineEnd 10, offsets up to 8 qualify; otherwise null is returned.
            if (offset < lineEnd - 1)
                useragreementspan = spans[0];
        }
        return useragreementspan;
    }
}
