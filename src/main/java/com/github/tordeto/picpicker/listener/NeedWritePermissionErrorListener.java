/*
 * A one-method, no-argument callback reporting that write permission is needed.
 */
package com.github.tordeto.picpicker.listener;

public interface NeedWritePermissionErrorListener {
    void needWritePermission();
}
