/*
 * Holds the panel's widgets and the current PanelState, and lets states be swapped in. setState
 * attaches the state and binds the description, title and click action in that order, and destroy
 * forwards to the state's onDestroy. The context is held weakly so the panel does not keep it from
 * being collected, which means getContext may return null.
 */
package theme.typany.com.themepkg.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class PanelView
{
    private WeakReference contextRef;
    Button actionButton;
    TextView descriptionText;
    View panelView;
    private PanelState state;
    private MessageListener messageListener;

    public PanelView(final Context context, final Button actionButton, final TextView descriptionText, final View panelView, final MessageListener messageListener)
    {
        this.contextRef = new WeakReference(context);
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.panelView = panelView;
        this.messageListener = messageListener;
    }

    public final void setState(final PanelState state)
    {
        (this.state = state).setPanel(this);
        this.state.bindDescription();
        this.state.bindTitle();
        this.state.bindClickAction();
    }

    public final void destroy()
    {
        // setState must have been called first, because state is null until then.
        this.state.onDestroy();
    }

    public final Context getContext()
    {
        return (Context) this.contextRef.get();
    }

    public final void showMessage(String message)
    {
        // Messages are dropped when no listener was passed to the constructor.
        if (this.messageListener != null) {
            this.messageListener.onMessage(message);
        }
    }
}
