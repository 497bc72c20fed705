/*
 * Downloads a file from a URL into a partial file in the theme download directory, on whichever
 * thread runs it, then renames the partial file to the final APK name. Progress, completion or
 * error is reported through a DownloadListener. run() first deletes any leftover partial file and
 * opens a connection with 30-second timeouts that must answer HTTP 200. It then streams the body
 * in 8 KB chunks, reporting the running byte count after each one, and closes the connection and
 * all streams in the finally block.
 */
package theme.typany.com.themepkg.Utils;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader implements Runnable {

    private static final String TAG = ApkDownloader.class.getSimpleName();
    private String url;
    private DownloadListener listener;

    public ApkDownloader(String url, DownloadListener listener) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        RandomAccessFile fos = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        long total = 0;
        // The final file and its ".part" sibling sit in the same directory, so the rename at the
        // end moves the file within one directory.
        File apkFile = new File(ThemeUtils.downloadDir, "typany_input.apk");
        File partF = new File(ThemeUtils.downloadDir, "typany_input" + ".apk.part");
        try {
            // A leftover partial file is removed so writing starts on a fresh, empty file.
            // RandomAccessFile in "rw" mode does not truncate, so old trailing bytes past the new
            // data would otherwise remain.
            if (partF.exists()) {
                ThemeUtils.deleteFile(partF);
            }

            // Uri.encode percent-encodes every character not in the allowed list. Reserved
            // characters such as ":", "/", "?", "&", "=" and existing "%" escapes pass through
            // unchanged, while spaces and non-ASCII characters are encoded.
            URL entityUrl = new URL(Uri.encode(this.url, "@#&=*+-_.,:!?()/~'%"));

            connection = (HttpURLConnection) entityUrl.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // With redirects turned off, a 3xx answer fails the 200 check below and is reported
            // through onError.
            connection.setInstanceFollowRedirects(false);

            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("unexpected response " + connection.getResponseCode());
            }

            fos = new RandomAccessFile(partF, "rw");
            // getContentLengthLong returns -1 when the server sends no length, and that -1 is
            // passed to onProgress as the total.
            long fileLength = connection.getContentLengthLong();

            // download
            is = connection.getInputStream();
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[8192];
            int len = 0;
            // The loop runs until read returns -1 at end of stream. Each chunk is written at the
            // file's current position, which advances with every write.
            while ((len = bis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                total += len;
                if (listener != null) {
                    listener.onProgress(total, fileLength);
                }
            }

            Log.i(TAG, "download file succeed: " + apkFile.getName());
            partF.renameTo(apkFile);

            listener.onComplete(apkFile);
        } catch (Exception e) {

            // Any failure, including a non-200 status or a timeout, is reported as a message built
            // from the exception text.
            listener.onError("error occured: " + e.getMessage());

            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception where) {
                    where.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
