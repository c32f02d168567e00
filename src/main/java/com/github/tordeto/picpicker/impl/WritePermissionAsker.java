package com.github.tordeto.picpicker.impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.github.tordeto.picpicker.listener.NeedWritePermissionErrorListener;

/**
 * Asks the user for the external-storage write permission when PicPicker needs it. The activity
 * forwards its onRequestPermissionsResult here to learn whether it was granted.
 */
public class WritePermissionAsker implements NeedWritePermissionErrorListener {

    private final Activity activity;
    private final int requestCode;
    private final int messageRes;

    /**
     * @param requestCode code of the permission request, matched in onRequestPermissionsResult
     * @param messageRes  why the permission is needed; shown when the user has refused it before
     */
    public WritePermissionAsker(Activity activity, int requestCode, @StringRes int messageRes) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.messageRes = messageRes;
    }

    @Override
    public void needWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * @return true when this is the answer to this asker's request and the permission was granted
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return requestCode == this.requestCode
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
