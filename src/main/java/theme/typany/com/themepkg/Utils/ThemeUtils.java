/*
 * Static helpers for a theme package. readConfig loads the theme name, intro, id and key from the
 * config asset into static fields, which several other methods read. exportTheme copies the skin
 * library and a preview image from the app's lib directory into an external bridge folder and
 * writes an .info file beside them. getBridgeDir picks the plain or versioned folder depending on
 * whether key is empty. Other helpers check the network, installed packages and store
 * availability, open store pages, build the input-method intent, install APKs and set up the
 * downloads folder. readConfig should run before exporting or building intents.
 */
package theme.typany.com.themepkg.Utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import theme.typany.u7000000407.R;

public final class ThemeUtils {
    public static String themeName = "";
    public static String themeIntro = "";
    public static String themeId = "";
    public static String key = "";
    public static boolean enabled = true;
    /**
     * Default bridge folders on external storage. ensureBridgeDir replaces both with fixed /sdcard
     * paths when the default cannot be created.
     */
    public static String bridgeDir = Environment.getExternalStorageDirectory() + "/Typany/Bridge";
    public static String bridgeV1Dir = Environment.getExternalStorageDirectory() + "/Typany/Bridge_v1";
    /**
     * Set by initDownloadDir, which must run before hasInputApk.
     */
    public static String downloadDir;
    public static Boolean defaultFlag = true;

    /**
     * Checks for the input APK file in downloadDir.
     */
    public static boolean hasInputApk() {
        File apkFile = new File(downloadDir, "typany_input.apk");
        return apkFile.exists();
    }

    /**
     * Copies sourcePath to targetDir/targetName, creating the folder and deleting any existing
     * target first. It does nothing when the source does not exist, and I/O errors are printed
     * rather than thrown.
     */
    private static void copyFile(String sourcePath, String targetDir, String targetName) {
        try {
            File source = new File(sourcePath);
            Log.i("Taylor", "will copy old file: " + source.getAbsolutePath());
            if(source.exists()) {
                Log.i("Taylor", "found old file");
                File targetFolder = new File(targetDir);
                if(!targetFolder.exists()) {
                    targetFolder.mkdirs();
                }

                String targetPath = targetDir + File.separator + targetName;
                File target = new File(targetPath);
                if(target.exists()) {
                    target.delete();
                }

                FileInputStream input = new FileInputStream(sourcePath);
                FileOutputStream output = new FileOutputStream(targetPath);
                byte[] buffer = new byte[10240];
                int totalRead = 0;

                while(true) {
                    int read = input.read(buffer);
                    // read returns -1 at end of stream. With the 10240-byte buffer, a 25000-byte
                    // file takes three writes: 10240, 10240 and 4520 bytes.
                    if(read <= 0) {
                        input.close();
                        output.close();
                        Log.i("Taylor", "copy finished");
                        break;
                    }

                    totalRead += read;
                    System.out.println(totalRead);
                    output.write(buffer, 0, read);
                }
            }

        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. No active network, or one
        // that is not available, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean available;
        if(networkInfo != null && networkInfo.isAvailable()) {
            available = true;
        } else {
            available = false;
        }

        return available;
    }

    /**
     * Caches the preview as <filesDir>/<themeId>.ssf, copying it from the first matching image in
     * the app's lib directory only when that file is missing. It then decodes the cached file.
     * BitmapFactory returns null if nothing can be decoded.
     */
    public static Bitmap getPreviewBitmap(Context context) {
        String libDir = context.getFilesDir().getParent() + "/lib/";
        Log.i("Taylor", "check lib file for preview: " + libDir);
        String previewSource = findPreviewFile(libDir);
        String previewPath = context.getFilesDir().getAbsolutePath() + "/" + themeId + ".ssf";
        File previewFile = new File(previewPath);
        if(!previewFile.exists()) {
            String filesDir = context.getFilesDir().getAbsolutePath();
            String previewName = themeId + ".ssf";
            copyFile(previewSource, filesDir, previewName);
        }

        return BitmapFactory.decodeFile(previewPath);
    }

    /**
     * Returns true whenever no exception is thrown, including when the file did not exist, because
     * the results of renameTo and delete are not checked.
     */
    public static boolean deleteFile(File file) {
        boolean success;

        try {
            if(file.exists()) {
                // Rename before deleting so the original path is released immediately.
                File renamed = new File(file.getAbsolutePath() + "tmp");
                file.renameTo(renamed);
                renamed.delete();
            }

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Reads the config asset line by line as name=value pairs. Names are trimmed and compared in
     * lower case, lines without '=' and unknown names are skipped, and a later line for the same
     * name overwrites an earlier one.
     */
    public static void readConfig(Context context) {
        AssetManager assets = context.getAssets();

        try {
            InputStream stream = assets.open("config");
            InputStreamReader streamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(streamReader);

            String line;
            while((line = reader.readLine()) != null) {
                if(!TextUtils.isEmpty(line) && line.contains("=")) {
                    // The -1 limit keeps trailing empty strings, so "themeid=" gives parts[1]
                    // equal to "". For names other than key, only the text up to the second '=' is
                    // used: "themename=a=b" gives "a".
                    String[] parts = line.split("=", -1);
                    switch(parts[0].trim().toLowerCase()) {
                        case "themename":
                            themeName = parts[1].trim();
                            break;
                        case "themeintro":
                            themeIntro = parts[1].trim();
                            break;
                        case "themeid":
                            themeId = parts[1].trim();
                            break;
                        case "key":
                            // The value may itself contain '=', so take everything after the first one.
                            int separator = line.indexOf("=");
                            // A key line with nothing after '=' leaves key at its previous value.
                            if(line.length() > separator + 1) {
                                key = line.substring(separator + 1).trim();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * Writes info as one line to a hidden .info file in dirPath, replacing any existing file.
     * Empty info is written as unknown@unknown, and newlines are removed.
     */
    private static void saveThemeInfo(String info, String dirPath) {
        FileOutputStream stream = null;
        OutputStreamWriter writer = null;
        // Adding the separator makes "/x/Bridge" and "/x/Bridge/" both give "/x/Bridge/.info".
        if(!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }

        String infoPath = dirPath + ".info";
        File infoFile = new File(infoPath);
        if(infoFile.exists()) {
            deleteFile(infoFile);
        }

        try {
            String content = "unknown@unknown";
            if(!TextUtils.isEmpty(info)) {
                content = info;
            }

            String singleLine = content.replace("\n", "");
            stream = new FileOutputStream(infoFile);
            writer = new OutputStreamWriter(stream);
            writer.write(singleLine);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(stream != null) {
                    stream.close();
                }
                if(writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds a VIEW intent aimed at the input-method package with the theme id, the name and a
     * "from" marker. The URI host differs by whether key is empty.
     */
    public static Intent createTypanyIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        String uri;
        if(TextUtils.isEmpty(key)) {
            uri = "typany_scheme://typany_host/#Intent;scheme=typany_scheme;package=com.typany.ime;end";
            intent.setData(Uri.parse(uri));
        } else {
            uri = "typany_scheme://typany_host2/#Intent;scheme=typany_scheme;package=com.typany.ime;end";
            intent.setData(Uri.parse(uri));
        }

        intent.putExtra("from", "themepkg");
        intent.putExtra("theme_id", themeId);
        intent.putExtra("theme_name", themeName);
        intent.setPackage("com.typany.ime");
        return intent;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false here.
     */
    public static boolean isTypanyInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo("com.typany.ime", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * When withTheme is set, the theme is exported first, and a failure shows a toast but the
     * store page still opens. The referrer carries tapk_ plus the theme id, or tapk_suggest
     * without a theme.
     */
    public static void openMarket(Context context, String packageName, boolean withTheme) {
        if(withTheme && !exportTheme(context)) {
            Toast toast = Toast.makeText(context, context.getText(R.string.copy_fail_when_go_market), Toast.LENGTH_LONG);
            toast.show();
        }

        String url = "";
        if(withTheme) {
            url = "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=tapk_" + themeId;
        } else {
            url = "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=tapk_suggest";
        }

        Log.i("Themeapk", "go market with url: " + url);

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(context, context.getText(R.string.cannot_gomarket_message), Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    @SuppressLint({"NewApi"})
    public static boolean exportTheme(Context context) {
        boolean exported = false;

        try {
            String storageState = Environment.getExternalStorageState();
            if(!storageState.equals("mounted")) {
                Toast toast = Toast.makeText(context, context.getText(R.string.sdcard_unmount), Toast.LENGTH_LONG);
                toast.show();
            } else {
                // When key is set, getBridgeDir also empties and removes the plain bridge folder
                // before returning the versioned one.
                File bridge = getBridgeDir();
                String libDir = context.getFilesDir().getParent() + "/lib/";
                // For example, themeId "abc" gives <lib>/libabc.so, or libabc_v1.so when key is
                // set.
                String skinPath = libDir + "lib" + themeId + ".so";
                if(!TextUtils.isEmpty(key)) {
                    skinPath = libDir + "lib" + themeId + "_v1.so";
                }

                Log.i("Utils", "get sso file path: " + skinPath);
                String previewPath = findPreviewFile(libDir);
                String bridgePath = bridge.getAbsolutePath();
                copyFile(skinPath, bridgePath, "skin.ssf");
                Log.i("Utils", "Copy skin.ssf to target folder: " + bridge.getAbsolutePath());
                String previewTarget = bridge.getAbsolutePath();
                copyFile(previewPath, previewTarget, "preview.png");
                String id;
                String name;
                // The info line is id@name, with @key added when key is set. '@' is removed from
                // the name so it cannot add a field: id 7 and name "a@b" give "7@ab".
                if(TextUtils.isEmpty(key)) {
                    id = themeId;
                    name = themeName.replace("@", "");
                    String info = id + "@" + name;
                    String infoDir = bridge.getAbsolutePath();
                    saveThemeInfo(info, infoDir);
                } else {
                    id = themeId;
                    name = themeName.replace("@", "");
                    String info = id + "@" + name + "@" + key;
                    String infoDir = bridge.getAbsolutePath();
                    saveThemeInfo(info, infoDir);
                }

                Log.i("Utils", "save theme info to local");
                exported = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exported;
    }

    /**
     * Returns the absolute path of the first file that ImageFileFilter accepts, or "" when the
     * directory is missing or has no match. listFiles has no defined order, so with several
     * matches the file picked is not fixed.
     */
    private static String findPreviewFile(String dirPath) {
        String previewPath = "";
        File dir = new File(dirPath);
        File[] files = null;
        if(dir.exists()) {
            files = dir.listFiles(new ImageFileFilter());
            Log.i("Taylor", "get preview file count " + files.length);
            if(files.length > 0) {
                previewPath = files[0].getAbsolutePath();
            }
        }

        return previewPath;
    }

    /**
     * Walks a directory tree recursively and returns false as soon as some directory's list()
     * returns null. Plain files and fully listable trees give true.
     */
    private static boolean isTreeReadable(File file) {
        boolean readable = false;
        if(file.isDirectory()) {
            String[] children = file.list();
            if(children == null) {
                readable = false;
                return readable;
            }

            for(int index = 0; index < children.length; ++index) {
                File child = new File(file, children[index]);
                boolean childReadable = isTreeReadable(child);
                if(!childReadable) {
                    readable = false;
                    return readable;
                }
            }
        }

        readable = true;
        return readable;
    }

    /**
     * Deletes the direct children of the plain bridge folder, then the folder itself. Only one
     * level is removed.
     */
    private static void clearBridgeDir() {
        File dir = new File(bridgeDir);
        if(dir.exists()) {
            File[] files = dir.listFiles();
            if(files != null) {
                for(int index = 0; index < files.length; ++index) {
                    File child = files[index];
                    child.delete();
                }

                dir.delete();
            }
        }

    }

    /**
     * Chooses bridgeV1Dir when key is set, clearing the plain bridgeDir first; otherwise it
     * chooses bridgeDir. It does not create the folder.
     */
    private static File getBridgeDir() {
        File dir = null;
        String path;
        if(!TextUtils.isEmpty(key)) {
            clearBridgeDir();
            path = bridgeV1Dir;
            dir = new File(path);
        } else {
            path = bridgeDir;
            dir = new File(path);
        }

        return dir;
    }

    /**
     * Creates the bridge folder if needed and returns whether it can be listed. If the
     * external-storage path cannot be created, it retries with fixed /sdcard paths and keeps them
     * in the static fields for later calls.
     */
    public static boolean ensureBridgeDir() {
        File dir = getBridgeDir();
        if(!dir.exists()) {
            dir.mkdirs();
            if(!dir.exists()) {
                bridgeDir = "/sdcard/Typany/Bridge";
                bridgeV1Dir = "/sdcard/Typany/Bridge_v1";
                dir = getBridgeDir();
                dir.mkdirs();
            }
        } else {
            isTreeReadable(dir);
        }

        // getBridgeDir runs again here, so with a key set the plain folder is cleared once more.
        String[] children = getBridgeDir().list();
        return children != null;
    }

    public static boolean isPlayStoreAvailable(Context context) {
        boolean available = false;
        String packageName = context.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        PackageManager packageManager = context.getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);
        Iterator iterator = activities.iterator();

        while(iterator.hasNext()) {
            Object next = iterator.next();
            ResolveInfo info = (ResolveInfo)next;
            String handlerPackage = info.activityInfo.applicationInfo.packageName;
            if(handlerPackage.equals("com.android.vending")) {
                available = true;
                break;
            }
        }

        return available;
    }

    public static void installApk(String apkPath, Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String uriString = "file://" + apkPath;
        Uri uri = Uri.parse(uriString);
        String mimeType = "application/vnd.android.package-archive";
        intent.setDataAndType(uri, mimeType);
        context.startActivity(intent);
    }

    /**
     * Turns a theme key into a package name by removing spaces and newlines, lower-casing it and
     * adding the prefix. "Ab C" gives theme.typany.uabc, and an empty key gives
     * theme.typany.uunknown.
     */
    public static String getThemePackageName(String themeKey) {
        String packageName;
        if(TextUtils.isEmpty(themeKey)) {
            packageName = "theme.typany.u" + "unknown";
        } else {
            packageName = themeKey.replace(" ", "");
            packageName = packageName.replace("\n", "");
            packageName = packageName.toLowerCase();
            packageName = "theme.typany.u" + packageName;
        }

        return packageName;
    }

    /**
     * Points downloadDir at the public Downloads folder, calling mkdirs first when it is missing.
     * Both branches set downloadDir unless an exception is thrown.
     */
    public static void initDownloadDir() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if(!downloads.exists()) {
            try {
                downloads.mkdirs();
                String path = downloads.getAbsolutePath();
                downloadDir = path;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String path = downloads.getAbsolutePath();
            downloadDir = path;
        }

    }
}
