/*
 * A one-method, no-argument callback reporting failure to create a temporary camera file.
 */
package com.github.tordeto.picpicker.listener;

public interface ErrorCreatingTempFileForCameraListener {
    void errorCreatingTempFileForCamera();
}
