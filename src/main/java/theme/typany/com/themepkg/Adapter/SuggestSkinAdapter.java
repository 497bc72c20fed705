/*
 * Feeds a RecyclerView of suggested skins from a raw list of ThemeItem objects. Creating a holder
 * inflates the row and attaches the one shared click listener. Binding fills in the title, stores
 * the theme key and tags the view with its holder for that listener, then loads the preview
 * through the global ImageLoader. The items list and the weak context reference are public fields
 * that this class never assigns.
 */
package theme.typany.com.themepkg.Adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.item.ThemeItem;
import theme.typany.u7000000407.R;

public class SuggestSkinAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    public SuggestSkinAdapter() {
        // Previews are cached on disk but not in memory, and the default skin drawable is shown
        // both while loading and on failure.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.drawable.skin_default)
                .showImageOnFail(R.drawable.skin_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        itemClickListener = new SkinClickListener(this);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int position)
    {
        SkinViewHolder holder = (SkinViewHolder)viewHolder;
        ThemeItem item = (ThemeItem)items.get(position);
        holder.title.setText(item.name);
        Log.i("ThemeApk", "get theme. " + item.name + " url: " + item.previewUrl);
        holder.itemView.setTag(holder);
        holder.themeId = item.key;
        String previewUrl = item.previewUrl;
        if (!previewUrl.startsWith("http") && !previewUrl.startsWith("file"))
            previewUrl = "file://" + previewUrl;
        ImageLoader.getInstance().displayImage(previewUrl, holder.image, displayOptions);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        SkinViewHolder skinviewholder = new SkinViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.list_item_skin, viewgroup, false));
        skinviewholder.itemView.setOnClickListener(itemClickListener);
        return skinviewholder;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    public WeakReference contextRef;
    public List items;
    private final DisplayImageOptions displayOptions;
    View.OnClickListener itemClickListener;
}
