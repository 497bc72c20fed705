/*
 * Checks the preconditions for adding a list header: the RecyclerView must already have a layout
 * manager, and only the plain grid (or linear) kind is accepted.
 */
package theme.typany.com.themepkg.UI;

import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderRulesTest {
    @Test
    public void headerNeedsTheListsLinearOrGridManagerFirst() {
        Context context = RuntimeEnvironment.getApplication();
        // A RecyclerView with no layout manager set is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> RecycleHeader.attach(new RecyclerView(context)));
        assertThrows(IllegalArgumentException.class,
                () -> new HeaderLayoutHelper(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
        // Even an anonymous subclass of GridLayoutManager is rejected, so the check is on the
        // exact class, not on instanceof.
        assertThrows(IllegalArgumentException.class, () -> new HeaderLayoutHelper(new GridLayoutManager(context, 2) { }));
    }
}
