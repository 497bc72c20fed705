/*
 * Panel state that reuses the download title and description strings but wires the button to
 * ImeEnableClickListener. That listener calls ThemeUtils.openMarket instead of downloading the apk
 * through DownloadState.
 */
package theme.typany.com.themepkg.panel;

import theme.typany.u7000000407.R;

public final class ImeEnableState extends PanelState {
    public ImeEnableState() {
        super();
    }

    @Override
    public final void bindTitle() {
        final PanelView panel = this.getPanel();
        panel.actionButton
                .setText(panel.getContext().getText(R.string.download).toString());
    }

    @Override
    public final void bindDescription() {
        final PanelView panel = this.getPanel();
        panel.descriptionText.setText(panel.getContext().getText(R.string.download_desc).toString());
    }

    @Override
    public final void bindClickAction() {
        final PanelView panel = this.getPanel();
        panel.actionButton.setOnClickListener(new ImeEnableClickListener(this, panel));
    }
}
