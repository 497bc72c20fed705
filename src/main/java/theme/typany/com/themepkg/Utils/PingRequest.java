/*
 * Volley POST request that carries a pingback body and attaches an encrypted device cookie header.
 * getParams splits the "key=value&..." body back into a form parameter map. getHeaders builds a
 * second "a=..&b=.." string of app, device and network fields and encrypts it with CookieCipher
 * into the S-COOKIE header. It then adds fixed headers and a build id made from the current local
 * time.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import theme.typany.com.themepkg.pingback.CookieCipher;

final class PingRequest extends StringRequest {
    final PingbackSender owner;
    final String body;

    PingRequest(PingbackSender sender, String uri, Response.Listener listener, Response.ErrorListener errorListener, String body) {
        super(Request.Method.POST, uri, listener, errorListener);
        owner = sender;
        this.body = body;
    }

    @Override
    protected final Map getParams() {
        HashMap map = new HashMap();
        // Pairs without "=" are dropped. Only the first "=" splits a pair, so "k=a=b" maps k to
        // "a=b". A later duplicate key overwrites an earlier one, and values are not URL-decoded
        // here.
        for (String pair : body.split("&")) {
            if (pair.contains("=")) {
                map.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
            }
        }
        return map;
    }

    @Override
    public final Map getHeaders() {
        Map map = new HashMap();
        Context context = owner.context;
        // A new DeviceInfo is built on every call, so the header reflects device state at the
        // moment Volley asks for headers.
        DeviceInfo deviceInfo = new DeviceInfo(context);
        StringBuilder pretendServerAuthor = new StringBuilder();
        pretendServerAuthor.append("a=2");
        pretendServerAuthor.append("&b=").append("DemoKeyboard");
        pretendServerAuthor.append("&c=").append(deviceInfo.getVersionName());
        pretendServerAuthor.append("&d=").append("");
        pretendServerAuthor.append("&e=").append("Android");
        pretendServerAuthor.append("&f=").append(Build.VERSION.SDK_INT);
        pretendServerAuthor.append("&g=").append("zh_CN");
        pretendServerAuthor.append("&h=").append(deviceInfo.getScreenSize());
        pretendServerAuthor.append("&i=").append(Build.MODEL);
        pretendServerAuthor.append("&j=").append(DeviceInfo.getThemeName());
        pretendServerAuthor.append("&k=").append(deviceInfo.getImei());
        pretendServerAuthor.append("&l=").append(deviceInfo.getImsi());
        pretendServerAuthor.append("&m=").append("460");
        pretendServerAuthor.append("&n=").append("00");
        pretendServerAuthor.append("&o=").append(DeviceInfo.getThemeName());
        // p carries the raw ConnectivityManager type; q carries a readable label derived from a
        // second lookup of the same type.
        pretendServerAuthor.append("&p=").append(deviceInfo.getNetworkType());
        StringBuilder append = pretendServerAuthor.append("&q=");
        int type = deviceInfo.getNetworkType();
        StringBuilder network = null;
        // Wi-Fi gives "wifi". Mobile gives "mobile-" plus the telephony network type, or
        // "mobile--1" without phone-state permission. Anything else, including no network (-1),
        // gives "unknown".
        if (type == ConnectivityManager.TYPE_WIFI) {
            network = new StringBuilder("wifi");
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            network = new StringBuilder("mobile-");
            int networkType = -1;
            if (deviceInfo.hasPhoneStatePermission()) {
                networkType = deviceInfo.telephonyManager.getNetworkType();
            }
            network.append(networkType);
        } else {
            network = new StringBuilder("unknown");
        }
        append.append(network);
        pretendServerAuthor.append("&r=").append(deviceInfo.getAndroidId());
        pretendServerAuthor.append("&s=").append("unknown");
        pretendServerAuthor.append("&t=").append(Build.BRAND);
        // The density is appended as a float, for example "2.75".
        pretendServerAuthor.append("&u=").append(deviceInfo.context.getResources().getDisplayMetrics().density);
        pretendServerAuthor.append("&v=").append("0");
        pretendServerAuthor.append("&w=").append("null");
        pretendServerAuthor.append("&x=").append("demo");
        // The whole plain string is encrypted, and only the result goes into the header.
        String encrypt = CookieCipher.encrypt(pretendServerAuthor.toString());
        map.put("S-COOKIE", encrypt);
        map.put("Content-Type", "text/plain");
        map.put("Connection", "Keep-Alive");
        map.put("Keep-Alive", "300");
        map.put("Accept", "*/*");
        map.put("Content-Encoding", "gz");
        map.put("SOGOU_PLATFORM", "Android");
        map.put("SOGOU_VERSION", "1");
        // Fields are joined with no separators or zero padding, and one is added because
        // Calendar.MONTH is zero-based. Month 3, day 5 and time 9:07:03 therefore follow the year
        // as "35973".
        Calendar c = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append(c.get(Calendar.YEAR));
        builder.append(c.get(Calendar.MONTH) + 1);
        builder.append(c.get(Calendar.DATE));
        builder.append(c.get(Calendar.HOUR_OF_DAY));
        builder.append(c.get(Calendar.MINUTE));
        builder.append(c.get(Calendar.SECOND));
        map.put("SOGOU_BIULDID", builder.toString());
        return map;
    }
}
