package theme.typany.com.themepkg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import theme.typany.com.themepkg.Utils.PingbackSender;
import theme.typany.com.themepkg.Utils.ThemeUtils;

// The Robolectric device that the start and the tests run the app on: a fresh app process with the
// theme's native libraries unpacked, storage mounted or not, and other apps installed as asked.
public final class Device {
    private Device() {
    }

    /** A new app process on a device with storage mounted and the theme's libraries in its lib dir. */
    public static Context boot() throws Exception {
        Field instance = PingbackSender.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ThemeUtils.enabled = true;
        ThemeUtils.defaultFlag = true;
        ThemeUtils.key = "";
        MainActivity.floatViewEnabled = false;
        MainActivity.resumed = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ThemeUtils.bridgeDir = Environment.getExternalStorageDirectory() + "/Typany/Bridge";
        ThemeUtils.bridgeV1Dir = Environment.getExternalStorageDirectory() + "/Typany/Bridge_v1";
        Context app = RuntimeEnvironment.getApplication();
        File lib = new File(app.getFilesDir().getParent(), "lib");
        lib.mkdirs();
        for (File so : new File("src/main/jniLibs/armeabi-v7a").listFiles()) {
            Files.copy(so.toPath(), new File(lib, so.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return app;
    }

    public static void installPlayServices() {
        install("com.google.android.gms");
    }

    /** Installs the Play Store, which then handles market:// links. */
    public static void installPlayStore() {
        install("com.android.vending");
        Context app = RuntimeEnvironment.getApplication();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("com.android.vending"));
    }

    /** Installs the keyboard; taking the theme intent or not tells a current keyboard from an old one. */
    public static void installKeyboard(boolean takesThemeIntent) {
        install("com.typany.ime");
        if (takesThemeIntent) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(ThemeUtils.createTypanyIntent(), resolveInfo("com.typany.ime"));
        }
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
    }

    static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = new ApplicationInfo();
        resolve.activityInfo.applicationInfo.packageName = packageName;
        return resolve;
    }

    /** Runs the main looper, a frame at a time, until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }
}
