/*
 * Keeps a header view lined up with the first row of a RecyclerView. An item decoration reserves
 * the header's height or width in front of the first row, and a scroll listener shifts the header
 * by the list's scroll offset. A child-attach listener posts work whenever a row attaches. All
 * three read the header's shared fields: layoutHelper for span count and reverse layout,
 * scrollBinder for the list, and isVertical for the axis.
 */
package theme.typany.com.themepkg.UI;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

// The theme header that sits over the list's first row and moves with the list's scroll.
public class RecycleHeader extends LinearLayout {
    /**
     * Supplies the list that refresh reads, so it must be set before the first scroll event
     * arrives.
     */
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

    /**
     * Uses the list's absolute offset, not a delta, so repeated calls give the same result. After
     * scrolling 120 px down the header sits at translationY -120, and it returns to 0 when
     * scrolled back.
     */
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
        // Until the header is attached there is no list to update. post defers the work to a later
        // main-thread message instead of running it inside the size change.
        if (isAttached) {
            post(new HeaderInvalidator(scrollBinder));
        }
    }

    // Makes room for the header by offsetting the list's first row by the header's size.
    public static final class HeaderItemDecoration extends RecyclerView.ItemDecoration {
        final RecycleHeader header;

        public HeaderItemDecoration(RecycleHeader header) {
            this.header = header;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            HeaderLayoutHelper helper = header.layoutHelper;
            // A grid's first row holds spanCount items and any other layout's holds one. With two
            // spans, positions 0 and 1 get the offset and position 2 onward get none.
            int rowSize = helper.gridManager != null ? helper.gridManager.getSpanCount() : 1;
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || position >= rowSize) {
                return;
            }
            // In a reversed layout the first row sits at the far end, so the gap goes below or
            // right of it instead of above or left.
            boolean reversed = helper.isReverseLayout();
            if (header.isVertical) {
                int height = header.getHeight();
                if (reversed) {
                    outRect.bottom = height;
                } else {
                    outRect.top = height;
                }
            } else {
                int width = header.getWidth();
                if (reversed) {
                    outRect.right = width;
                } else {
                    outRect.left = width;
                }
            }
        }
    }

    // Moves the header with the list's scroll.
    public static final class ScrollListener extends RecyclerView.OnScrollListener {
        final RecycleHeader header;

        public ScrollListener(RecycleHeader header) {
            this.header = header;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            header.refresh();
        }
    }

    // Re-applies the header's offset when rows attach to the list.
    public static final class RowAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        final RecycleHeader header;
        final RecyclerView recyclerView;

        public RowAttachListener(RecycleHeader header, RecyclerView recyclerView) {
            this.header = header;
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onChildViewAttachedToWindow(View view) {
            recyclerView.post(new ItemDecorationInvalidator(this));
        }

        @Override
        public final void onChildViewDetachedFromWindow(View view) {
        }
    }
}
