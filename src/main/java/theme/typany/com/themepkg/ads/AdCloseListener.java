/*
 * Callback that a BannerAd owner assigns to hear that BannerAdListener reported a close or a load
 * failure.
 */
package theme.typany.com.themepkg.ads;

public interface AdCloseListener
{
    void onAdClosed();
}
