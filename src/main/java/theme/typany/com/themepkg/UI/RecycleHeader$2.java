package theme.typany.com.themepkg.UI;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Re-applies the header's offset when rows attach to the list.
public final class RecycleHeader$2 implements RecyclerView.OnChildAttachStateChangeListener {
    final RecycleHeader header;
    final RecyclerView recyclerView;

    public RecycleHeader$2(RecycleHeader header, RecyclerView recyclerView) {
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
