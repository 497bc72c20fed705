package theme.typany.com.themepkg.Adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.a.f;
import com.b.a.b.a.g;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.l;
import com.b.a.b.m;
import com.b.a.b.n;
import com.b.a.b.o;
import com.b.a.b.t;
import com.b.a.c.e;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.item.ThemeItem;
import theme.typany.u7000000407.R;

public class SuggestSkinAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    public SuggestSkinAdapter() {
        e_2 optionsBuilder = new e_2();
        optionsBuilder.i = true;
        optionsBuilder.h = false;
        optionsBuilder.c = R.drawable.skin_default;
        optionsBuilder.a = R.drawable.skin_default;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (config == null)
        {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        // Decoded bitmaps are requested as ARGB_8888.
        optionsBuilder.k.inPreferredConfig = config;
        displayOptions = optionsBuilder.a();
        // One listener instance is shared by every row. It finds its row through the view tag.
        itemClickListener = new SkinClickListener(this);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int i)
    {
        SkinViewHolder skinviewholder;
        ThemeItem themeitem;
        skinviewholder = (SkinViewHolder)viewholder;
        themeitem = (ThemeItem)items.get(i);
        skinviewholder.title.setText(themeitem.name);
        Log.i("ThemeApk", (new StringBuilder("get theme. ")).append(themeitem.name).append(" url: ").append(themeitem.description).toString());
        // SkinClickListener reads this tag back, so it must be set on every bind.
        skinviewholder.itemView.setTag(skinviewholder);
        skinviewholder.themeId = themeitem.key;
        String s = themeitem.description;
        if (!s.startsWith("http") && !s.startsWith("file"))
            s = (new StringBuilder("file://")).append(s).toString();
        f_2 imageLoader = f_2.a();
        ImageView imageView = skinviewholder.image;
        d_2 options = displayOptions;
        com.b.a.b.e.a imageAware = new com.b.a.b.e.b(imageView);
        // Fails fast if the shared loader was never configured.
        if (imageLoader.b == null)
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        com.b.a.b.f.a listener = imageLoader.d;
        // With null options, the loader's configured default options are used.
        if (options == null)
            options = imageLoader.b.s;
        if (TextUtils.isEmpty(s)) {
            imageLoader.c.b(imageAware);
            imageAware.d();
            // On this branch no load task is queued. The view shows the options.b resource, else
            // options.e, else nothing.
            if (options.e != null || options.b != 0) {
                Resources resources = imageLoader.b.a;
                imageAware.a(options.b != 0 ? resources.getDrawable(options.b) : options.e);
            } else {
                imageAware.a((Drawable) null);
            }
            imageAware.d();
        } else {
            g_2 configuration = imageLoader.b;
            DisplayMetrics displayMetrics = configuration.a.getDisplayMetrics();
            int maxWidth = configuration.b;
            // A configured size of 0 or less falls back to the screen size.
            int width = maxWidth <= 0 ? displayMetrics.widthPixels : maxWidth;
            int maxHeight = configuration.c;
            int height = maxHeight <= 0 ? displayMetrics.heightPixels : maxHeight;
            f targetSize = com.b.a.c.a.a(imageAware, new f(width, height));
            String cacheKey = new StringBuilder(s).append("_").append(targetSize.a).append("x").append(targetSize.b).toString();
            // The key is recorded for this view before any cache lookup or load.
            imageLoader.c.e.put(imageAware.f(), cacheKey);
            imageAware.d();
            Bitmap bitmap = imageLoader.b.o.a(cacheKey);
            // A cached bitmap that was recycled is not reused. It goes through the load path like
            // a cache miss.
            if (bitmap != null && !bitmap.isRecycled()) {
                e.a("Load image from memory cache [%s]", cacheKey);
                if (options.a()) {
                    n loadingInfo = new n(s, imageAware, targetSize, cacheKey, options, listener, imageLoader.c.a(s));
                    t displayTask = new t(imageLoader.c, bitmap, loadingInfo, f_2.a(options));
                    // options.s decides whether the task runs on the calling thread or on the
                    // engine's executor. The same rule applies at the load below.
                    if (options.s) {
                        displayTask.run();
                    } else {
                        l engine = imageLoader.c;
                        engine.a();
                        engine.c.execute(displayTask);
                    }
                } else {
                    com.b.a.b.c.a displayer = options.q;
                    g source = g.MEMORY_CACHE;
                    displayer.a(bitmap, imageAware);
                    imageAware.d();
                }
            } else {
                // Before loading, the view shows the options.a resource, else options.d. If
                // neither is set, it is cleared only when options.g is true.
                if (options.d != null || options.a != 0) {
                    Resources resources = imageLoader.b.a;
                    imageAware.a(options.a != 0 ? resources.getDrawable(options.a) : options.d);
                } else if (options.g) {
                    imageAware.a((Drawable) null);
                }
                n loadingInfo = new n(s, imageAware, targetSize, cacheKey, options, listener, imageLoader.c.a(s));
                o loadTask = new o(imageLoader.c, loadingInfo, f_2.a(options));
                if (options.s) {
                    loadTask.run();
                } else {
                    l engine = imageLoader.c;
                    engine.d.execute(new m(engine, loadTask));
                }
            }
        }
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
    private final d_2 displayOptions;
    View.OnClickListener itemClickListener;
}
