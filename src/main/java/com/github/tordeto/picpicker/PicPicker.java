package com.github.tordeto.picpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.github.tordeto.picpicker.listener.ActivityStarter;
import com.github.tordeto.picpicker.listener.CantFindCameraAppErrorListener;
import com.github.tordeto.picpicker.listener.ErrorCreatingTempFileForCameraListener;
import com.github.tordeto.picpicker.listener.NeedWritePermissionErrorListener;
import com.github.tordeto.picpicker.listener.PicResultListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a picture from the camera app or the gallery and hands it to a PicResultListener as a
 * Bitmap. The activity forwards its onActivityResult here.
 * <p>
 * The camera app writes the photo to a temporary file in the shared Pictures folder, so the
 * camera needs the external-storage write permission, and the app must declare a FileProvider
 * with the authority {@code <package name>.picpicker} that shares that folder. The file is
 * deleted once read.
 */
public class PicPicker {

    static final int REQUEST_CAMERA = 7301;
    static final int REQUEST_GALLERY = 7302;

    private final Activity activity;
    private final ActivityStarter activityStarter;
    private final PicResultListener picResultListener;
    private ErrorCreatingTempFileForCameraListener fileForCameraListener;
    private CantFindCameraAppErrorListener cameraAppErrorListener;
    private NeedWritePermissionErrorListener permissionErrorListener;
    /**
     * File the camera app was asked to write, until its result arrives.
     */
    private File cameraFile;

    public PicPicker(final Activity activity, PicResultListener picResultListener) {
        this.activity = activity;
        this.picResultListener = picResultListener;
        this.activityStarter = new ActivityStarter() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }
        };
    }

    public PicPicker setFileForCameraListener(ErrorCreatingTempFileForCameraListener listener) {
        this.fileForCameraListener = listener;
        return this;
    }

    public PicPicker setCameraAppErrorListener(CantFindCameraAppErrorListener listener) {
        this.cameraAppErrorListener = listener;
        return this;
    }

    public PicPicker setPermissionErrorListener(NeedWritePermissionErrorListener listener) {
        this.permissionErrorListener = listener;
        return this;
    }

    /**
     * Opens the camera app. Without the write permission, or without a camera app, or when the
     * temporary file cannot be made, the matching error listener is told instead.
     */
    public void camera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (permissionErrorListener != null) {
                permissionErrorListener.needWritePermission();
            }
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (cameraAppErrorListener != null) {
                cameraAppErrorListener.cantFindCameraApp();
            }
            return;
        }
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            cameraFile = File.createTempFile("picpicker_", ".jpg", dir);
        } catch (IOException e) {
            cameraFile = null;
            if (fileForCameraListener != null) {
                fileForCameraListener.errorCreatingTempFileForCamera();
            }
            return;
        }
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".picpicker", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activityStarter.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Opens the gallery (any app that provides images).
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activityStarter.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Reads the picture of a camera or gallery result and hands it to the PicResultListener; a
     * cancelled pick or an unreadable picture hands nothing.
     *
     * @return true when the result belonged to this picker
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null) {
                if (resultCode == Activity.RESULT_OK) {
                    deliver(BitmapFactory.decodeFile(cameraFile.getAbsolutePath()));
                }
                cameraFile.delete();
                cameraFile = null;
            }
            return true;
        }
        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                deliver(decodeUri(data.getData()));
            }
            return true;
        }
        return false;
    }

    private Bitmap decodeUri(Uri uri) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void deliver(Bitmap bitmap) {
        if (bitmap != null) {
            picResultListener.onPictureResult(bitmap);
        }
    }
}
