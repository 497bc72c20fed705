/*
 * A Runnable that asks the binder to invalidate the RecyclerView's item decorations; the binder
 * skips this while a layout pass is running.
 */
package theme.typany.com.themepkg.UI;

final class HeaderInvalidator implements Runnable {
    final HeaderScrollBinder header;

    HeaderInvalidator(HeaderScrollBinder headerscrollbinder) {
        header = headerscrollbinder;
    }

    @Override
    public final void run() {
        HeaderScrollBinder.invalidateDecorations(header);
    }
}
