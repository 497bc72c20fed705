/*
 * Holds one skin row's preview image and title views, looked up once when the holder is built,
 * plus the theme id that binding writes and the click listener reads.
 */
package theme.typany.com.themepkg.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import theme.typany.u7000000407.R;

final class SkinViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    public SkinViewHolder(View view) {
        super(view);
        image = (ImageView)view.findViewById(R.id.iv_skin);
        title = (TextView)view.findViewById(R.id.tv_title);
    }

    public ImageView image;
    public TextView title;
    public String themeId;
}
