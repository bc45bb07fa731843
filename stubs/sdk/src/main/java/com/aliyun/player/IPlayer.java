package com.aliyun.player;

import android.view.Surface;

/**
 * Stand-in for the Aliyun video player SDK's player interface (the SDK is not on Maven Central): only the
 * members the app calls. It draws no video.
 */
public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL }

    void setSurface(Surface surface);

    void setScaleMode(ScaleMode mode);

    void surfaceChanged();

    void redraw();
}
