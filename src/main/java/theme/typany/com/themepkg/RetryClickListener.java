/*
 * Retry button handler: restarts the suggestion request, hides the offline panel and shows the
 * loading spinner.
 */
package theme.typany.com.themepkg;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final MainActivity activity;

    RetryClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadSuggestions();
        activity.noNetPanel.setVisibility(View.GONE);
        activity.showLoading();
    }
}
