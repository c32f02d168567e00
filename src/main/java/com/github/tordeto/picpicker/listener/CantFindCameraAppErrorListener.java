/*
 * A one-method, no-argument callback for the case where no camera app is found.
 */
package com.github.tordeto.picpicker.listener;

public interface CantFindCameraAppErrorListener {
    void cantFindCameraApp();
}
