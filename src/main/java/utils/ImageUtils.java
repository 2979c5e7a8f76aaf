package utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling and JPEG saving for the avatar upload.
 */
public class ImageUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap, scaled to width x height, as a JPEG file at path. A write error is only
     * logged.
     */
    public static void saveJPEGImage(String path, Bitmap bitmap, int width, int height, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            scaleBitmap(bitmap, width, height).compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
