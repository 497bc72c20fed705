package theme.typany.com.themepkg.UI;

final class ItemDecorationInvalidator implements Runnable {
    final RecycleHeader$2 owner;

    ItemDecorationInvalidator(RecycleHeader$2 owner1) {
        owner = owner1;
    }

    @Override
    public final void run() {
        // Decorations are invalidated before the header refreshes. The invalidation is still
        // skipped during layout.
        HeaderScrollBinder.invalidateDecorations(owner.header.scrollBinder);
        owner.header.refresh();
    }
}
