/*
 * Accepts only files whose absolute path ends in png.so, png_v1.so, jpg.so or jpg_v1.so, and logs
 * each path it checks. ThemeUtils.findPreviewFile passes it to listFiles to find preview images.
 */
package theme.typany.com.themepkg.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;

final class ImageFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        Log.i("Taylor", "check file " + file.getAbsolutePath());
        boolean accepted;
        // Matching any one suffix skips to the accepting branch. For example, libx_png.so passes
        // and libx.so returns false.
        if(!file.getAbsolutePath().endsWith("png.so")) {
            if(!file.getAbsolutePath().endsWith("png_v1.so")) {
                if(!file.getAbsolutePath().endsWith("jpg.so")) {
                    if(!file.getAbsolutePath().endsWith("jpg_v1.so")) {
                        accepted = false;
                        return accepted;
                    }
                }
            }
        }

        accepted = true;
        return accepted;
    }
}
