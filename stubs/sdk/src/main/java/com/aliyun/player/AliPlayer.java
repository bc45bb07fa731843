/*
 * In this stub nothing is decoded or drawn, unlike the Aliyun player, which plays the source;
 * state changes and position events come from a timer on the main looper.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

/**
 * Stand-in for the Aliyun player (the SDK is not served; this is not a real decoder). It renders
 * nothing: once given a source it "prepares" a video of {@link #DURATION_MS}, and while started it
 * advances the position from its own clock (SystemClock.uptimeMillis times the speed), reporting
 * CurrentPosition/BufferedPosition every {@link #TICK_MS}, and completion at the end. All callbacks run
 * on the main thread.
 */
public class AliPlayer implements IPlayer {
    /** Length of every stand-in video. */
    public static final long DURATION_MS = 10 * 60 * 1000L;
    static final long TICK_MS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object source;
    private int status = idle;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private boolean autoPlay;
    private boolean renderingStarted;

    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnStateChangedListener onStateChanged;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnRenderingStartListener onRenderingStart;
    private OnLoadingStatusListener onLoadingStatus;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != started) return;
            long now = getCurrentPosition();
            if (now >= DURATION_MS) {
                position = DURATION_MS;
                info(InfoCode.CurrentPosition, position);
                setStatus(completion);
                return;
            }
            info(InfoCode.CurrentPosition, now);
            info(InfoCode.BufferedPosition, Math.min(DURATION_MS, now + 30_000L));
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * The context is ignored in this stub.
     */
    AliPlayer(Context context) {
    }

    public void setDataSource(UrlSource source) { setSource(source, source.getUri()); }

    public void setDataSource(VidAuth source) { setSource(source, source.getVid()); }

    public void setDataSource(VidSts source) { setSource(source, source.getVid()); }

    private void setSource(Object source, String key) {
        handler.removeCallbacks(tick);
        this.source = key == null || key.trim().isEmpty() ? null : source;
        position = 0;
        renderingStarted = false;
        setStatus(initalized);
    }

    @Override
    public void prepare() {
        if (onLoadingStatus != null) onLoadingStatus.onLoadingBegin();
        handler.post(() -> {
            if (onLoadingStatus != null) onLoadingStatus.onLoadingEnd();
            if (source == null) {
                ErrorInfo info = new ErrorInfo();
                info.setCode(ErrorCode.ERROR_SERVER_VOD_UNKNOWN);
                info.setMsg("no video source");
                setStatus(error);
                if (onError != null) onError.onError(info);
                return;
            }
            setStatus(prepared);
            // This stub always reports 1280 by 720, whereas the Aliyun player reports the source's
            // own size.
            if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(1280, 720);
            if (onPrepared != null) onPrepared.onPrepared();
            if (autoPlay) start();
        });
    }

    @Override
    public void start() {
        if (status != prepared && status != paused && status != completion && status != started) return;
        if (status == completion) position = 0;
        if (status != started) {
            startedAt = SystemClock.uptimeMillis();
            setStatus(started);
            if (!renderingStarted && onRenderingStart != null) {
                renderingStarted = true;
                onRenderingStart.onRenderingStart();
            }
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public void pause() {
        if (status != started) return;
        position = getCurrentPosition();
        handler.removeCallbacks(tick);
        setStatus(paused);
    }

    @Override
    public void stop() {
        if (status == started) position = getCurrentPosition();
        handler.removeCallbacks(tick);
        if (status != idle) setStatus(stopped);
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        source = null;
        onPrepared = null;
        onInfo = null;
        onError = null;
        onStateChanged = null;
        onSeekComplete = null;
        onVideoSizeChanged = null;
        onRenderingStart = null;
        onLoadingStatus = null;
        status = idle;
    }

    @Override
    public void seekTo(long target, SeekMode mode) {
        position = Math.max(0, Math.min(DURATION_MS, target));
        startedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            info(InfoCode.CurrentPosition, position);
            if (onSeekComplete != null) onSeekComplete.onSeekComplete();
        });
    }

    /** The position now, in ms: the stored one plus the started time scaled by the speed. */
    public long getCurrentPosition() {
        if (status != started) return position;
        long elapsed = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(DURATION_MS, position + elapsed);
    }

    @Override
    public long getDuration() {
        return status == idle || status == initalized || status == error ? 0 : DURATION_MS;
    }

    @Override
    public int getPlayerStatus() { return status; }

    /**
     * Always 0 in this stub, whereas the Aliyun player reports the video's rotation.
     */
    @Override
    public int getVideoRotation() { return 0; }

    @Override
    public void setSpeed(float newSpeed) {
        if (status == started) {
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        speed = newSpeed;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    /**
     * Only stored in this stub; with nothing rendered it has no effect on screen, unlike in the
     * Aliyun player.
     */
    @Override
    public void setScaleMode(ScaleMode mode) { scaleMode = mode; }

    public ScaleMode getScaleMode() { return scaleMode; }

    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;

    /**
     * The surface is ignored here, so nothing appears on it, whereas the Aliyun player renders
     * video onto it.
     */
    @Override
    public void setSurface(Surface surface) { }

    @Override
    public void surfaceChanged() { }

    @Override
    public void redraw() { }

    private void setStatus(int newStatus) {
        status = newStatus;
        if (onStateChanged != null) onStateChanged.onStateChanged(newStatus);
    }

    private void info(InfoCode code, long value) {
        if (onInfo == null) return;
        InfoBean bean = new InfoBean();
        bean.setCode(code);
        bean.setExtraValue(value);
        onInfo.onInfo(bean);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    @Override
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    @Override
    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) { onStateChanged = l; }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) { onRenderingStart = l; }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { onLoadingStatus = l; }
}
