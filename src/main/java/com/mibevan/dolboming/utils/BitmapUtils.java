package com.mibevan.dolboming.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the profile photo upload.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Scales the bitmap so its longer side is maxSize; a smaller bitmap is returned as it is. With
     * keepRatio false both sides become maxSize.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize, boolean keepRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        if (!keepRatio) {
            return Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
