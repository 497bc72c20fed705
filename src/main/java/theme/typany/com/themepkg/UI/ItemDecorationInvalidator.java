/*
 * A Runnable that invalidates the header's item decorations through its scroll binder (skipped
 * during layout), then calls refresh on the header owned by the attach listener.
 */
package theme.typany.com.themepkg.UI;

final class ItemDecorationInvalidator implements Runnable {
    final RecycleHeader.RowAttachListener owner;

    ItemDecorationInvalidator(RecycleHeader.RowAttachListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HeaderScrollBinder.invalidateDecorations(owner.header.scrollBinder);
        owner.header.refresh();
    }
}
