package theme.typany.com.themepkg.UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// The theme header that sits over the list's first row and moves with the list's scroll.
public class RecycleHeader extends LinearLayout {
    public HeaderScrollBinder scrollBinder;
    public HeaderLayoutHelper layoutHelper;
    public boolean isVertical;
    public boolean isAttached;

    public RecycleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void attach(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            throw new IllegalStateException("Be sure to attach RecycleHeader after setting your RecyclerView's LayoutManager.");
        }
    }

    public final void refresh() {
        RecyclerView list = scrollBinder.recyclerView;
        if (isVertical) {
            setTranslationY(-list.computeVerticalScrollOffset());
        } else {
            setTranslationX(-list.computeHorizontalScrollOffset());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isAttached) {
            post(new HeaderInvalidator(scrollBinder));
        }
    }
}
