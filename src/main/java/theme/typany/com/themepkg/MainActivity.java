/*
 * Main screen of the theme package. It shows a preview, an action button whose panel state
 * refreshState picks from installation and store checks, a two-column grid of suggested themes
 * fetched over the network, a banner ad, and a floating scroll-to-top button drawn in its own
 * system window. onCreate wires everything once, in order: storage and permission checks, image
 * loader and Volley queue, theme config, panels, header decorations, suggestion request, agreement
 * link, floating window, then banner ad. onResume recomputes the panel state and may show the
 * floating button, onPause hides it, and onDestroy unwinds the handler, presenter and window view.
 * Helper listeners reach back through package-private fields such as adShowing, noNetPanel and
 * shareButton.
 */
package theme.typany.com.themepkg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.Adapter.SuggestSkinAdapter;
import theme.typany.com.themepkg.UI.HeaderLayoutHelper;
import theme.typany.com.themepkg.UI.HeaderScrollBinder;
import theme.typany.com.themepkg.UI.LinkMovementHandler;
import theme.typany.com.themepkg.UI.RecycleHeader;
import theme.typany.com.themepkg.UI.UserAgreementSpan;
import theme.typany.com.themepkg.Utils.AnalyticsEvent;
import theme.typany.com.themepkg.Utils.DeviceInfo;
import theme.typany.com.themepkg.Utils.DisplayInfo;
import theme.typany.com.themepkg.Utils.DisplayInfoProvider;
import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeListErrorListener;
import theme.typany.com.themepkg.Utils.ThemeListRequest;
import theme.typany.com.themepkg.Utils.ThemeListState;
import theme.typany.com.themepkg.Utils.ThemeListSuccessListener;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.com.themepkg.ads.BannerAd;
import theme.typany.com.themepkg.panel.ApplyState;
import theme.typany.com.themepkg.panel.DownloadState;
import theme.typany.com.themepkg.panel.ImeEnableState;
import theme.typany.com.themepkg.panel.InstallState;
import theme.typany.com.themepkg.panel.MessageListener;
import theme.typany.com.themepkg.panel.PanelView;
import theme.typany.com.themepkg.panel.UpdateState;
import theme.typany.u7000000407.R;


public class MainActivity extends Activity implements MessageListener {

    public static Context sContext;
    public static RequestQueue requestQueue;
    /**
     * Static flag read by onResume; the floating button is shown only while it is true and no ad
     * is showing.
     */
    static boolean floatViewEnabled = false;
    /**
     * Starts true, is set true in onResume and false in onPause.
     */
    static boolean resumed = true;

    ImageView floatView;
    ImageButton shareButton;
    private Button activeButton;
    private View progressPanel;
    private Button tryAgainButton;

    private PanelView themeIntroPresenter;
    RecyclerView recyclerView;
    private RecycleHeader recycleHeader;
    private WindowManager windowManager;
    private WindowManager.LayoutParams floatParams;
    List suggestions;

    BannerAd adManager;

    RelativeLayout noNetPanel;
    RelativeLayout loadingPanel;
    AVLoadingIndicatorView loadingIndicator;

    LinearLayout adContainer;
    /**
     * Set by AdLoadedHandler, cleared by AdClosedHandler, and also set in onCreate when Play
     * Services are available; while true, onResume keeps the floating button hidden.
     */
    boolean adShowing = false;
    int scrolledDistance = 0;

    /**
     * Suggestion requests reach this handler only through a WeakReference; onDestroy empties its
     * queue and nulls it.
     */
    private Handler uiHandler = new MainMessageHandler(this);

    /**
     * Replaces the adapter's list wholesale, gives it a weak reference to this activity, then
     * redraws the whole grid; the cast assumes the SuggestSkinAdapter set in onCreate is still
     * installed.
     */
    void setSuggestions(List list) {
        SuggestSkinAdapter adapter = (SuggestSkinAdapter) recyclerView.getAdapter();
        Log.i("ThemeApk", "set value to adapter.");
        adapter.items = list;
        adapter.contextRef = new WeakReference<>(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        windowManager = null;
        floatParams = null;

        // Set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        // Static handle used below and cleared again in onDestroy.
        sContext = this;
        // enabled stays true from here until onResume clears it after calling refreshState, so
        // refreshState's pingbacks go out on the first resume after creation.
        ThemeUtils.enabled = true;
        // Without mounted storage, defaultFlag is cleared and the user is warned;
        // onRequestPermissionsResult sets the flag again from the grant result.
        if(!ThemeUtils.isExternalStorageMounted()) {
            ThemeUtils.defaultFlag = false;
            Toast.makeText(this, getText(R.string.externalStorageUnreachable), Toast.LENGTH_SHORT).show();
        }

        // Request storage permission
        if(Build.VERSION.SDK_INT >= 23) {
            // Request code 0 is not inspected in onRequestPermissionsResult, which looks only at
            // the first grant result.
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }

        // Initialize image loader and make some configuration
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(52428800) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader is a process-wide singleton and must be initialised before the grid loads
        // any image; LIFO order serves the newest requests first.
        ImageLoader.getInstance().init(configuration);

        // The static queue is used by loadSuggestions, so this must run before the first request.
        requestQueue = Volley.newRequestQueue(this);
        PingbackSender.init(sContext.getApplicationContext());

        ThemeUtils.readConfig(this);

        noNetPanel = (RelativeLayout)findViewById(R.id.nonetpanel);
        loadingPanel = (RelativeLayout)findViewById(R.id.loading);
        loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.avi);
        tryAgainButton = (Button)findViewById(R.id.tryagian);
        tryAgainButton.setOnClickListener(new RetryClickListener(this));
        // An offline start shows the retry panel instead of the spinner; RetryClickListener later
        // reloads, hides the panel and shows the spinner.
        if(!ThemeUtils.isNetworkAvailable(this)) {
            noNetPanel.setVisibility(View.VISIBLE);
        } else {
            showLoading();
        }

        ImageView preview = (ImageView)findViewById(R.id.preview);
        preview.setImageBitmap(ThemeUtils.getPreviewBitmap(this));

        activeButton = (Button)findViewById(R.id.active);
        progressPanel = findViewById(R.id.progresspanel);
        TextView intro = (TextView)findViewById(R.id.themeintro);
        // PanelView gets this activity as its MessageListener, so its messages arrive through
        // onMessage.
        themeIntroPresenter = new PanelView(sContext, activeButton, intro,
                progressPanel, this);
        shareButton = (ImageButton)findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        TextView themeName = (TextView)findViewById(R.id.themename);
        themeName.setText(ThemeUtils.themeName);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new SuggestSkinAdapter());
        recyclerView.addOnScrollListener(new ScrollStateListener(this));

        recycleHeader = (RecycleHeader)findViewById(R.id.header);
        // Attach the header to the list and hook up its decoration and listeners
        RecycleHeader.attach(recyclerView);
        recycleHeader.scrollBinder = new HeaderScrollBinder(recyclerView);
        recycleHeader.layoutHelper = new HeaderLayoutHelper(recyclerView.getLayoutManager());
        HeaderLayoutHelper layoutHelper = recycleHeader.layoutHelper;
        // Taken from the linear manager if HeaderLayoutHelper holds one, else from the grid
        // manager, else false; the GridLayoutManager above keeps the default vertical orientation.
        recycleHeader.isVertical = layoutHelper.linearManager != null
                ? layoutHelper.linearManager.getOrientation() == RecyclerView.VERTICAL
                : layoutHelper.gridManager != null && layoutHelper.gridManager.getOrientation() == RecyclerView.VERTICAL;
        recycleHeader.isAttached = true;
        HeaderScrollBinder binder = recycleHeader.scrollBinder;
        RecycleHeader.HeaderItemDecoration decoration = new RecycleHeader.HeaderItemDecoration(recycleHeader);
        // Each of the three hookups first removes any earlier decoration or listener, so the
        // recycler never carries two copies.
        if (binder.decoration != null) {
            binder.recyclerView.removeItemDecoration(binder.decoration);
            binder.decoration = null;
        }
        binder.decoration = decoration;
        // Index 0 puts the header decoration first in the recycler's decoration list.
        binder.recyclerView.addItemDecoration(binder.decoration, 0);
        RecycleHeader.ScrollListener scrollListener = new RecycleHeader.ScrollListener(recycleHeader);
        if (binder.scrollListener != null) {
            binder.recyclerView.removeOnScrollListener(binder.scrollListener);
            binder.scrollListener = null;
        }
        binder.scrollListener = scrollListener;
        binder.recyclerView.addOnScrollListener(binder.scrollListener);
        RecycleHeader.RowAttachListener attachListener = new RecycleHeader.RowAttachListener(recycleHeader, recyclerView);
        if (binder.attachListener != null) {
            binder.recyclerView.removeOnChildAttachStateChangeListener(binder.attachListener);
            binder.attachListener = null;
        }
        binder.attachListener = attachListener;
        binder.recyclerView.addOnChildAttachStateChangeListener(binder.attachListener);

        // Second network check; when offline, the request waits for the retry button.
        if(ThemeUtils.isNetworkAvailable(this)) {
            loadSuggestions();
        }

        // Builds grey lead-in text followed by a blue span carrying privacy_url;
        // LinkMovementHandler lets the span react to taps, and the transparent highlight hides the
        // press colour.
        SpannableStringBuilder agreementText = new SpannableStringBuilder();
        String readUserAgreement = getString(R.string.wizard_read_user_agreement);
        SpannableString ssReadUser = new SpannableString(readUserAgreement);
        ssReadUser.setSpan(new ForegroundColorSpan(Color.rgb(136, 136, 136)), 0, readUserAgreement.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append(ssReadUser);
        String userAgreement = getString(R.string.wizard_user_agreement);
        SpannableString ssUser = new SpannableString(userAgreement);
        ssUser.setSpan(new UserAgreementSpan(getResources().getString(R.string.privacy_url)), 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssUser.setSpan(new ForegroundColorSpan(Color.rgb(52, 157, 255)), 0, userAgreement.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssUser.setSpan(new StyleSpan(Typeface.NORMAL), 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append(ssUser);

        TextView tvUserAgreement = (TextView)findViewById(R.id.wizard_user_agreement);
        tvUserAgreement.setHighlightColor(Color.TRANSPARENT);
        tvUserAgreement.setText(agreementText);
        tvUserAgreement.setMovementMethod(new LinkMovementHandler());

        // The floating button lives in its own window, added through the application's
        // WindowManager rather than this layout, so onDestroy must remove it.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        floatParams = new WindowManager.LayoutParams();
        floatParams.type=WindowManager.LayoutParams.TYPE_PHONE;
        floatParams.format=PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps the small window from taking input focus, and NOT_TOUCH_MODAL lets
        // touches outside it reach the activity.
        floatParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        floatView = new ImageView(this);
        if(Build.VERSION.SDK_INT>=23){
            floatParams.type=WindowManager.LayoutParams.TYPE_TOAST;
        }
        DisplayInfo displayInfo = DisplayInfoProvider.getInstance().getDisplayInfo(this);
        // With LEFT | CENTER_VERTICAL gravity, x counts from the left edge and y from the vertical
        // centre; for example, at 1080x1920 and density 3, x = 1080 - 258 = 822, y = 1920 - 267 =
        // 1653, and the square is 249 px.
        floatParams.x= (int)(displayInfo.width - 86 * displayInfo.density);
        floatParams.y= (int)(displayInfo.height - 89 * displayInfo.density);
        Log.i("ThemeApk", "get float view y: " + floatParams.y);
        Log.i("ThemeApk", "get float view x: " + floatParams.x);
        floatParams.width=(int) (83 * displayInfo.density);
        floatParams.height=(int) (83 * displayInfo.density);
        floatView.setImageResource(R.drawable.icon_top);
        floatView.setOnClickListener(new ScrollTopClickListener(this));
        floatParams.gravity= Gravity.LEFT | Gravity.CENTER_VERTICAL;
        windowManager.addView(floatView, floatParams);
        // Added once here and kept GONE until onResume finds floatViewEnabled set and adShowing
        // false.
        floatView.setVisibility(View.GONE);
        ThemeUtils.initDownloadDir();

        adManager = new BannerAd(this);
        adContainer = (LinearLayout)findViewById(R.id.adView);
        adContainer.setVisibility(View.GONE);
        // Set before any ad has loaded, so the floating button stays hidden from the start until
        // AdClosedHandler clears it.
        if(adManager.isPlayServicesAvailable()) {
            adShowing = true;
        }
        // AdLoadedHandler reads adManager and adContainer, so both are assigned before the
        // listeners are attached.
        adManager.loadListener = new AdLoadedHandler(this);
        adManager.closeListener = new AdClosedHandler(this);

        // Reported on each creation when neither isPlayStoreAvailable nor isTypanyInstalled holds.
        if(!ThemeUtils.isPlayStoreAvailable(this) && !ThemeUtils.isTypanyInstalled(sContext)) {
            PingbackSender.getInstance().sendPingback(AnalyticsEvent.NO_STORE_NO_KEYBOARD);
        }


        // Counters are flushed at the end of onCreate and again on every onPause.
        PingbackSender.getInstance().sendCounters();
    }

    @Override
    protected  void onResume() {
        refreshState();
        ThemeUtils.enabled = false;
        resumed = true;
        // adShowing wins over floatViewEnabled, so a visible banner always keeps the button
        // hidden.
        if(floatView != null && floatViewEnabled && !adShowing) {
            floatView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        PingbackSender.getInstance().sendCounters();
        resumed = false;
        if(floatView != null) {
            floatView.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * Re-enables share, hides the progress panel, then picks the panel state. Installed with an
     * activity answering createTypanyIntent gives ApplyState. Installed without one gives
     * DownloadState when there is no store, or UpdateState when there is. Not installed gives
     * InstallState when hasInputApk is true, otherwise DownloadState without a store or
     * ImeEnableState with one.
     */
    final void refreshState() {
        shareButton.setEnabled(true);
        progressPanel.setVisibility(View.GONE);
        activeButton.setVisibility(View.VISIBLE);
        if(ThemeUtils.isTypanyInstalled(sContext)) {
            boolean installed = true;
            PackageManager pm = getPackageManager();
            List<ResolveInfo> applyActivitys = pm.queryIntentActivities(ThemeUtils.createTypanyIntent(), PackageManager.MATCH_DEFAULT_ONLY);
            // An empty query result means no activity answers the intent, so the installed package
            // takes the download or update path.
            if( applyActivitys.size() <= 0 )    installed = false;

            if(installed) {
                if(ThemeUtils.enabled) {
                    PingbackSender.getInstance().sendPingback(AnalyticsEvent.KEYBOARD_INSTALLED);
                }
                themeIntroPresenter.setState(new ApplyState());
            } else {
                if(ThemeUtils.enabled) {
                    PingbackSender.getInstance().sendPingback(AnalyticsEvent.KEYBOARD_INSTALLED);
                }
                if(!ThemeUtils.isPlayStoreAvailable(this)) {
                    themeIntroPresenter.setState(new DownloadState());
                } else {
                    themeIntroPresenter.setState(new UpdateState());
                }
            }
        } else {
            if(ThemeUtils.enabled) {
                PingbackSender.getInstance().sendPingback(AnalyticsEvent.KEYBOARD_NOT_INSTALLED);
            }
            if(ThemeUtils.hasInputApk()) {
                themeIntroPresenter.setState(new InstallState());
            } else {
                if(!ThemeUtils.isPlayStoreAvailable(this)) {
                    themeIntroPresenter.setState(new DownloadState());
                } else {
                    themeIntroPresenter.setState(new ImeEnableState());
                }
            }
        }
    }

    /**
     * Used on an online start and by the retry button.
     */
    final void showLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
    }

    /**
     * The success and error listeners share one ThemeListState, which holds the UI handler only
     * through a WeakReference; the query carries ThemeUtils.themeId and the device query string.
     */
    final void loadSuggestions() {
        ThemeListState listener = new ThemeListState();
        listener.handlerRef = new WeakReference<Handler>(uiHandler);

        DeviceInfo deviceInfo = new DeviceInfo(this);
        String request = "http://www.skinstore.example/api/getjsonsuggestthemeapk?uid=" + ThemeUtils.themeId + "&"
                + deviceInfo.getQueryString();
        Log.i("ThemeApk", "start request skin: " + request);
        ThemeListRequest jsObjectRequest = new ThemeListRequest(
                listener,
                request, new ThemeListSuccessListener(listener), new ThemeListErrorListener(listener));
        requestQueue.add(jsObjectRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("ThemeAPK", "enter requst permission result");
        if(grantResults != null && grantResults.length > 0 && grantResults[0] == (PackageManager.PERMISSION_GRANTED)) {
            Log.i("ThemeAPK", "get ");
            ThemeUtils.defaultFlag = true;
            if(!ThemeUtils.ensureBridgeDir()) {
                finish();
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        } else {
            Log.i("ThemeAPK", "permission denied.");
            ThemeUtils.defaultFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("ThemeAPK", "in on destory.");
        sContext = null;
        // Pending messages are removed before the handler is dropped, so nothing queued runs
        // against a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        themeIntroPresenter.destroy();
        if(floatView != null) {
            // The view sits in a separate window, so it must be removed explicitly or it would
            // outlive the activity.
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onMessage(String msg) {
        // Posting through activeButton runs ToastRunnable on the UI thread, whatever thread
        // delivers the message.
        activeButton.post(new ToastRunnable(this, msg));
    }
}
