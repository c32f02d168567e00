/*
 * A one-method callback that receives the picked picture as a Bitmap.
 */
package com.github.tordeto.picpicker.listener;

import android.graphics.Bitmap;

public interface PicResultListener {
    void onPictureResult(Bitmap bitmap);
}
