package theme.typany.com.themepkg.UI;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Makes room for the header by offsetting the list's first row by the header's size.
public final class RecycleHeader$HeaderItemDecoration extends RecyclerView.ItemDecoration {
    final RecycleHeader header;

    public RecycleHeader$HeaderItemDecoration(RecycleHeader header) {
        this.header = header;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        HeaderLayoutHelper helper = header.layoutHelper;
        int rowSize = helper.gridManager != null ? helper.gridManager.getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= rowSize) {
            return;
        }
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
