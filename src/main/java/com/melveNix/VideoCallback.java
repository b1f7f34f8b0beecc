/*
 * Callback that BodyCamera.setVideoCallback hands on to RecordManager.
 */
package com.melveNix;

public interface VideoCallback {

    public String requestRecodVideoFileName();

    public void videoTimeChange(long seconds);
}
