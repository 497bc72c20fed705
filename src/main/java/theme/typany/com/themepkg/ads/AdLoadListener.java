/*
 * Callback that a BannerAd owner assigns to hear that loading ended, whether it succeeded or
 * failed.
 */
package theme.typany.com.themepkg.ads;

public interface AdLoadListener
{
    void onLoadFinished();
}
