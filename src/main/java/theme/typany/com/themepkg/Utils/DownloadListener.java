/*
 * Callbacks through which ApkDownloader reports bytes received so far, the finished file, or an
 * error message.
 */
package theme.typany.com.themepkg.Utils;

import java.io.File;

public interface DownloadListener {

    void onComplete(File file);

    void onError(String error);

    void onProgress(long process, long total);
}
