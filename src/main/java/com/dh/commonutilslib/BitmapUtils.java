/*
 * Bitmap helpers: a downscale-and-average blur, thin decode wrappers over BitmapFactory, and a
 * camera launcher. The launcher points the capture at a file shared through a FileProvider and
 * returns its path, so the caller can read the photo when the result arrives.
 */
package com.dh.commonutilslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A blurred copy of src for the background imageView: scaled down to an eighth and box-blurred.
     */
    public static Bitmap blur(Bitmap src, ImageView target) {
        // For example, 1080 x 1920 becomes 135 x 240. max keeps each dimension at least 1 for
        // images smaller than 8 pixels. Averaging the small image is cheap, and the downscale
        // itself adds blur.
        int width = Math.max(1, src.getWidth() / 8);
        int height = Math.max(1, src.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(src, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        // A radius of 2 averages a 5 x 5 window around each pixel.
        int radius = 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    // Clamping repeats the border pixels, so every window has exactly 25 samples
                    // and count is always 25.
                    int yy = Math.min(height - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(width - 1, Math.max(0, x + dx));
                        int c = pixels[yy * width + xx];
                        // Unsigned shift, so alpha is 0 to 255 rather than sign-extended.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                }
                // Each average is at most 255, so the channels pack back without overlapping.
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(blurred, 0, width, 0, 0, width, height);
        return result;
    }

    public static Bitmap decodeFile(String path) {
        // Returns null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Opens the camera to take a photo into a new file of PathUtils.getImageDir, shared through the
     * FileProvider of the given authority. Returns that file's path.
     */
    public static String takePhoto(Activity activity, int requestCode, String authority) {
        // The file is not created here. The camera app writes it, and the returned path holds a
        // photo only after a successful result.
        File file = new File(PathUtils.getImageDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        // Throws IllegalArgumentException if the directory is not covered by the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to the content URI so it can write the image.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }
}
