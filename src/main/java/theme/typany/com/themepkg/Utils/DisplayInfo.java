/*
 * Holds the density and default display size in pixels that DisplayInfoProvider fills in, with a
 * reference back to that provider.
 */
package theme.typany.com.themepkg.Utils;

public final class DisplayInfo {
    public float density;
    public float height;
    public float width;

    final DisplayInfoProvider owner;

    public DisplayInfo(final DisplayInfoProvider owner) {
        this.owner = owner;
    }
}
