/*
 * Wraps a RecyclerView layout manager so header code can ask whether the layout is reversed
 * without knowing the manager's concrete type. Only LinearLayoutManager and GridLayoutManager are
 * accepted.
 */
package theme.typany.com.themepkg.UI;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public final class HeaderLayoutHelper {

    public HeaderLayoutHelper(RecyclerView.LayoutManager layoutmanager) {
        Class class1 = layoutmanager.getClass();
        // This is an exact class comparison, not instanceof. A subclass of either manager is
        // rejected with IllegalArgumentException, and GridLayoutManager, though itself a
        // LinearLayoutManager subclass, lands in the grid branch.
        if (class1 == android.support.v7.widget.LinearLayoutManager.class) {
            linearManager = (LinearLayoutManager)layoutmanager;
            gridManager = null;
            staggeredManager = null;
        } else {
            if (class1 != android.support.v7.widget.GridLayoutManager.class)
                throw new IllegalArgumentException("Currently RecyclerViewHeader supports only LinearLayoutManager and GridLayoutManager.");
            linearManager = null;
            gridManager = (GridLayoutManager)layoutmanager;
            staggeredManager = null;
        }
    }

    public final boolean isReverseLayout()
    {
        // Reads the reverse flag from whichever of the two managers the constructor kept, since
        // exactly one of them is non-null after construction.
        boolean flag = false;
        if (linearManager != null)
            flag = linearManager.getReverseLayout();
        else
        if (gridManager != null)
            flag = gridManager.getReverseLayout();
        return flag;
    }

    public final GridLayoutManager gridManager;
    public final LinearLayoutManager linearManager;
    private final StaggeredGridLayoutManager staggeredManager;
}
