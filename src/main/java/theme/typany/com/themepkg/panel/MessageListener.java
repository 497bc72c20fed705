/*
 * Receives the user-facing text that PanelView.showMessage forwards, such as download and network
 * errors.
 */
package theme.typany.com.themepkg.panel;

public interface MessageListener
{
    void onMessage(String message);
}
