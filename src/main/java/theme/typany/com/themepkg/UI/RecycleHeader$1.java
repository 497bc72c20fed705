package theme.typany.com.themepkg.UI;

import android.support.v7.widget.RecyclerView;

// Moves the header with the list's scroll.
public final class RecycleHeader$1 extends RecyclerView.OnScrollListener {
    final RecycleHeader header;

    public RecycleHeader$1(RecycleHeader header) {
        this.header = header;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        header.refresh();
    }
}
