/*
 * Declares one operation that turns a bitmap and requested quality into a bitmap.
 */
package com.github.tordeto.compressor;

import android.graphics.Bitmap;

public interface Compressor {
    Bitmap compress(Bitmap bitmap, int qualityRequestedByProcess);
}
