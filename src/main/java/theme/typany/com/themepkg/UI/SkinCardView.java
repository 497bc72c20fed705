/*
 * A card that ties its skin image's height to its offered width.
 */
package theme.typany.com.themepkg.UI;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import theme.typany.u7000000407.R;

public class SkinCardView extends CardView {

    public SkinCardView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    protected void onMeasure(int i, int j) {
        // The height is the spec width times 0.7148594, truncated, so 1000 px gives 714. It is set
        // before super.onMeasure so the children are measured at that height.
        int k = (int)((float)android.view.View.MeasureSpec.getSize(i) * 0.7148594F);
        findViewById(R.id.iv_skin).getLayoutParams().height = k;
        super.onMeasure(i, j);
    }
}
