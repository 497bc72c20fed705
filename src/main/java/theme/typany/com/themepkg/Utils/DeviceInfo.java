/*
 * Gathers device, app, locale and network details through system services obtained once from the
 * application context, and joins them into a URL-style query string for pingbacks. getQueryString
 * calls the other getters to build that string. The phone identifiers come back empty unless
 * READ_PHONE_STATE is granted. On lookup failure, the version code and network type fall back to
 * -1 and the version name to null.
 */
package theme.typany.com.themepkg.Utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 描述：获取设备信息的类
 */
public final class DeviceInfo {
    final Context context;
    final TelephonyManager telephonyManager;
    private final PackageManager packageManager;
    private final ConnectivityManager connectivityManager;
    private final SharedPreferences sharedPreferences;

    public DeviceInfo(Context context) {
        // Keeping the application context rather than the caller's context lets the instance
        // outlive it; every service below is obtained from this context.
        this.context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        packageManager = this.context.getPackageManager();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * @return 获得queryString
     */
    public final String getQueryString() {
        StringBuilder sb = new StringBuilder();
        sb.append("imei=").append(getImei());
        sb.append("&imsi=").append(getImsi());
        sb.append("&aid=").append(getAndroidId());
        sb.append("&ov=").append(String.valueOf(Build.VERSION.SDK_INT));
        sb.append("&res=").append(getScreenSize());
        sb.append("&machine=").append(Build.MODEL);
        sb.append("&company=").append(Build.BRAND);
        sb.append("&platform=").append("android");
        sb.append("&serial=").append(Build.SERIAL);
        sb.append("&build=").append(getVersionCode());
        sb.append("&fr=").append(getThemeName());

        // The system locale string is split at the first underscore, so "en_US" gives language
        // "en" and country "US". A string with no underscore, such as "en", is sent only as
        // country. Removing "#" first turns "zh_CN_#Hans" into "zh_CN_Hans", which gives language
        // "zh" and country "CN_Hans".
        String localeStr = Resources.getSystem().getConfiguration().locale.toString();
        localeStr = localeStr.replace("#", "");
        if (localeStr.contains("_")) {
            String language = localeStr.substring(0, localeStr.indexOf("_"));
            String country = localeStr.substring(localeStr.indexOf("_") + 1);

            sb.append("&language=").append(language);
            sb.append("&country=").append(country);
        } else {
            sb.append("&country=").append(localeStr);
        }
        sb.append("&pingref=themepkg");
        // tname and meta come from static fields on ThemeUtils; spaces in the theme name are
        // removed here and again across the whole string below.
        sb.append("&tname=" + ThemeUtils.themeName.replace(" ", ""));
        sb.append("&meta=" + ThemeUtils.themeId);

        // The referrer saved by ReferrerReceiver is added as source only once a nonempty value has
        // been stored.
        String referrer = SharedPrefsHelper.getPref(context, "referrer", "");
        if (!TextUtils.isEmpty(referrer)) {
            sb.append("&source=" + referrer);
        }

        String deviceInfo = sb.toString();
        // Every space is stripped from the finished string, including those inside model or brand
        // names, so "Pixel 6" is sent as "Pixel6".
        deviceInfo = deviceInfo.replace(" ", "");
        return deviceInfo;
    }

    /**
     * 获取设备的AndroidId
     */
    public final String getAndroidId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public final String getScreenSize() {
        Configuration conf = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        String screenSize;
        // In landscape the two metrics are swapped so the short side always comes first: landscape
        // metrics of width 2400 and height 1080 give "1080x2400", the same as portrait.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenSize = Integer.toString(dm.heightPixels) + "x" + Integer.toString(dm.widthPixels);
        } else {
            screenSize = Integer.toString(dm.widthPixels) + "x" + Integer.toString(dm.heightPixels);
        }
        return screenSize;
    }

    public final String getImei() {
        String imei = "";
        // Both identifiers are read only when the permission is granted, and a null from
        // TelephonyManager becomes "", so callers always get a non-null string.
        if (hasPhoneStatePermission()) {
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
        }

        return imei;
    }

    public final String getImsi() {
        String imsi = "";
        if (hasPhoneStatePermission()) {
            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
        }

        return imsi;
    }

    private int getVersionCode() {
        // The version code stays -1 if the package lookup throws.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = this.packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public final String getVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = this.packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Removes every asterisk from a fixed literal and returns the rest. It is static, so
     * PingRequest calls it without an instance.
     */
    public static String getThemeName() {
        String themeName = "them****************************";
        themeName = themeName.replace("*", "");
        return themeName;
    }

    public final int getNetworkType() {

        // The result is a ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE. It
        // is -1 when there is no service or no active network, or when the lookup throws.
        int networkType = -1;
        try {
            if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
                networkType = -1;
            } else {
                networkType = connectivityManager.getActiveNetworkInfo().getType();
            }
        } catch (Exception e) {
            networkType = -1;
        }
        return networkType;
    }

    public final boolean hasPhoneStatePermission() {
        // The check is made for this process's own pid and uid.
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
