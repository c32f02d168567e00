package com.github.tordeto.compressor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Scales bitmaps down in the background so that neither side is longer than the maximum size
 * given to the constructor; smaller bitmaps are kept as they are. The results reach
 * onPostExecute, in the order of the bitmaps given to execute.
 */
public class BitmapCompressor extends AsyncTask<Bitmap, Void, Bitmap[]> implements Compressor {

    private final int maxSize;

    /**
     * @param maxSize longest side allowed, in pixels
     */
    public BitmapCompressor(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Bitmap[] doInBackground(Bitmap... bitmaps) {
        Bitmap[] results = new Bitmap[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            results[i] = compress(bitmaps[i], maxSize);
        }
        return results;
    }

    /**
     * Here the quality asked for is the longest side allowed, in pixels; the aspect ratio is kept.
     */
    @Override
    public Bitmap compress(Bitmap bitmap, int qualityRequestedByProcess) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= qualityRequestedByProcess) {
            return bitmap;
        }
        float scale = (float) qualityRequestedByProcess / longest;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
