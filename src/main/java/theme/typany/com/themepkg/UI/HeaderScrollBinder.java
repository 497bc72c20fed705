/*
 * Holds the RecyclerView a header is bound to, along with the attach listener, scroll listener and
 * decoration used for it. The static helper lets posted runnables refresh the item decorations.
 */
package theme.typany.com.themepkg.UI;

import android.support.v7.widget.RecyclerView;

public final class HeaderScrollBinder {
	// Skips the invalidation while the RecyclerView is in a layout pass.
	static void invalidateDecorations(HeaderScrollBinder binder)
	{
	    if (!binder.recyclerView.isComputingLayout())
	        binder.recyclerView.invalidateItemDecorations();
	}

	public HeaderScrollBinder(RecyclerView recyclerview)
	{
	    recyclerView = recyclerview;
	}

	    /**
	     * The listener and decoration fields stay null until outside code assigns them.
	     */
	    public final RecyclerView recyclerView;
	    public android.support.v7.widget.RecyclerView.OnChildAttachStateChangeListener attachListener;
	    public android.support.v7.widget.RecyclerView.OnScrollListener scrollListener;
	    public RecycleHeader.HeaderItemDecoration decoration;

}
