/*
 * Holds one theme's descriptive fields, with identity taken from its key alone.
 */
package theme.typany.com.themepkg.item;

public final class ThemeItem {

    public String key;
    public String name;
    public String previewUrl;
    public String resourceUrl;
    public int version;
    public String packageName;

    @Override
    public final boolean equals(final Object o) {
        return this.key.equals(((ThemeItem) o).key);
    }

    @Override
    public final int hashCode() {
        // Hashes key alone, matching equals.
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return this.name + " " + this.key;
    }
}
