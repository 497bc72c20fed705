/*
 * Base class for the panel's states. Each subclass fills in the button title, the description and
 * the click handler, and PanelView.setState attaches the panel and then calls the three bind
 * methods. It also holds the storage permission request that the click listeners share, and an
 * onDestroy hook that PanelView.destroy calls.
 */
package theme.typany.com.themepkg.panel;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.u7000000407.R;

public abstract class PanelState
{
    /**
     * Set by setPanel. It is protected so that DownloadState.onDestroy can clear it.
     */
    protected PanelView panel;

    public final PanelView getPanel()
    {
        return this.panel;
    }

    public final void setPanel(final PanelView panel)
    {
        this.panel = panel;
    }

    protected final void requestStoragePermission()
    {
        if (!ThemeUtils.isExternalStorageMounted())
        {
            // The toast is shown, but the method still continues to the permission request below.
            Toast.makeText(this.panel.getContext(), this.panel.getContext().getText(R.string.externalStorageUnreachable), Toast.LENGTH_SHORT).show();
        }
        // Runtime permission checks exist only from API 23, so below that level nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= 23 && this.panel.getContext().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions((Activity)this.panel.getContext(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
        }
    }
    
    protected void onDestroy()
    {
    }

    public abstract void bindTitle();

    public abstract void bindDescription();

    public abstract void bindClickAction();
}
