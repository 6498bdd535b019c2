/*
 * Copies bundled asset files and folders to the file system and rescales bitmaps. copyAssetDir
 * walks the asset tree with AssetManager.list. It recurses into entries that have children and
 * hands the rest to copyAssetFile, which streams them in 1024-byte chunks. Errors are printed or
 * swallowed rather than thrown, so callers get no sign that a copy failed. scaleBitmap fits the
 * longer side within a size and snaps both sides to a multiple of a constraint.
 */
package drawing;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileUtils {

    /**
     * 拷贝Assets 文件夹下的文件到指定目录
     *
     * @param assetsPath 格式为相对于Assets的路径，最后面要跟着"/"
     * @param destPath   格式一样，"/"也不能省
     */
    public static void copyAssetDir(Context context, String assetsPath, String destPath) {
        // Empty paths return without copying; null paths throw NullPointerException at isEmpty.
        if (assetsPath.isEmpty() || destPath.isEmpty()) {
            return;
        }

        try {
            if (!(new File(destPath)).exists()) {
                (new File(destPath)).mkdirs();
            }

            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list(assetsPath);

            for (String fileName : files) {
                // Paths are joined by plain concatenation, hence the trailing slash rule: "fonts/"
                // plus "a.ttf" gives "fonts/a.ttf", while "fonts" would give "fontsa.ttf".
                String fsrc = assetsPath + fileName;
                String fdest = destPath + fileName;
                // An asset entry that lists children is treated as a subfolder and copied recursively.
                String[] children = assetManager.list(fsrc);
                if (children != null && children.length > 0) {
                    copyAssetDir(context, fsrc + "/", fdest + "/");
                } else {
                    copyAssetFile(context, fsrc, fdest);
                }
            }
        } catch (Exception e) {
            // An exception here ends the loop, so the remaining entries at this level are skipped;
            // nested calls catch their own errors and do not stop this level.
            e.printStackTrace();
        }

    }

    /**
     * 拷贝Assets 文件夹下的指定文件到指定目录
     */
    public static void copyAssetFile(Context context, String assetsFile, String destFile) {
        if (assetsFile.isEmpty() || destFile.isEmpty()) {
            return;
        }

        BufferedInputStream in;
        BufferedOutputStream out;

        // Only a failure to open the asset is reported; a failure to open the destination is ignored
        try {
            try {
                in = new BufferedInputStream(context.getAssets().open(assetsFile));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            out = new BufferedOutputStream(new FileOutputStream(destFile));
        } catch (Throwable e) {
            return;
        }

        try {
            // Copies until read returns -1, then closes both streams; an exception mid-copy falls
            // to the handlers below, which close both and ignore errors from closing.
            byte[] b = new byte[1024];

            while (true) {
                int len = in.read(b);
                if (len == -1) {
                    out.close();
                    in.close();
                    return;
                }

                out.write(b, 0, len);
            }
        } catch (FileNotFoundException e) {
            try {
                e.printStackTrace();
                out.close();
                in.close();
            } catch (Throwable ignored) {
            }
        } catch (IOException e) {
            try {
                e.printStackTrace();
                out.close();
                in.close();
            } catch (Throwable ignored) {
            }
        } catch (Throwable t) {
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap src, int size, int constraint) {

        Bitmap bmp = src;

        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float scale = 1.0f;

        // The longer side is cut to size, keeping the aspect ratio; a square image takes the else
        // branch, and images already within size are not enlarged. The compound *= truncates each
        // float product to int.
        if (w > h) {
            if (w > size) {
                scale = size * 1.0f / w;
                w *= scale;
                h *= scale;
            }
        } else {
            if (h > size) {
                scale = size * 1.0f / h;
                w *= scale;
                h *= scale;
            }
        }

        // Both sides are rounded down to a multiple of constraint, and a side that drops to 0
        // becomes constraint. For 1000x500 with size 400 and constraint 16, scale 0.4 gives
        // 400x200; 400 stays and 200 becomes 192. A constraint of 0 throws ArithmeticException
        // here.
        w -= w % constraint;
        h -= h % constraint;

        if (w == 0) {
            w = constraint;
        }

        if (h == 0) {
            h = constraint;
        }

        bmp = Bitmap.createScaledBitmap(bmp, w, h, true);

        return bmp;
    }
}
