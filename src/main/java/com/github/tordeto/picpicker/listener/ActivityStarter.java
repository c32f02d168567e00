/*
 * Declares one method that launches an intent whose result carries a request code.
 */
package com.github.tordeto.picpicker.listener;

import android.content.Intent;

public interface ActivityStarter {
    void startActivityForResult(Intent intent, int requestCode);
}
