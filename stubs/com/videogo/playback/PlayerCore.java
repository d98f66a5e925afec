// Stands in for the camera SDK's player engine behind Player2: runs RealPlay or CloudPlayback on a worker thread
package com.videogo.playback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.oblatix.player.EZMediaPlayer;
import com.videogo.error.ErrorCodes;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySdkException;
import com.videogo.exception.VideoException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.widget.PlayWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PlayerCore {
    private final StreamParamHelper helper;
    private String key, filePath;
    private Handler handler;
    private SurfaceHolder surface;
    private PlayerBase play;
    private Calendar rangeEnd;
    private int generation;
    private volatile boolean playing, recording;

    /** helper null: plays the file set by setFilePath. */
    public PlayerCore(StreamParamHelper helper, String key) throws VideoException {
        this.helper = helper;
        this.key = key;
    }

    public void release() { stopPlay(); }
    public void setSurface(SurfaceHolder surface) { this.surface = surface; }
    public void setHandler(Handler handler) { this.handler = handler; }
    public void setKey(String key) { this.key = key; }

    /** The file to play without a device, or to record into. */
    public boolean setFilePath(String path) {
        filePath = path;
        return !TextUtils.isEmpty(path);
    }

    public void startPlay() { run(0, null, null, null); }

    public void playCloudRecord(EZCloudRecordFile recordFile) { run(3, recordFile, null, null); }

    /** Plays the device's records from startTime to endTime. */
    public void playTimeRange(Calendar startTime, Calendar endTime) { run(2, null, startTime, endTime); }

    public boolean seekTo(Calendar time) {
        if (rangeEnd == null) return false;
        playTimeRange(time, rangeEnd);
        return true;
    }

    private synchronized void run(final int type, final EZCloudRecordFile recordFile, Calendar startTime, Calendar endTime) {
        stopPlay();
        rangeEnd = endTime;
        final int run = generation;
        final String begin = format(startTime), end = format(endTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // building the player loads the device from the cloud
                PlayerBase p = helper == null ? new RealPlay(filePath) : type == 0 ? new RealPlay(helper) : new CloudPlayback(helper, type);
                p.setHandler(handler);
                p.streamClient.surface = surface;
                p.streamClient.key = key;
                p.streamClient.startTime = begin;
                p.streamClient.endTime = end;
                if (recordFile != null) ((CloudPlayback) p).setRecordFile(recordFile);
                synchronized (PlayerCore.this) {
                    if (run != generation) return;
                    play = p;
                    playing = p.start();
                }
            }
        }, "PlayerCore").start();
    }

    private static String format(Calendar time) {
        return time != null ? new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'").format(time.getTime()) : null;
    }

    public synchronized void stopPlay() {
        generation++;
        if (play != null) play.stop();
        play = null;
        playing = false;
        recording = false;
    }

    private EZMediaPlayer player() {
        return play != null ? play.streamClient.player : null;
    }

    public synchronized Bitmap capturePicture() {
        EZMediaPlayer p = player();
        return p != null ? p.captureFrame() : null;
    }

    /** Records into the file set by setFilePath. */
    public synchronized boolean switchRecording(boolean on) {
        EZMediaPlayer p = player();
        if (p == null || (on && filePath == null)) return false;
        if (on) {
            recording = p.startRecord(filePath, 5);
        } else {
            p.stopRecord();
            recording = false;
        }
        return !on || recording;
    }

    public synchronized Calendar getOsdTime() {
        EZMediaPlayer p = player();
        EZMediaPlayer.PlayTime t = p != null ? p.getPlayTime() : null;
        if (t == null) return null;
        Calendar c = Calendar.getInstance();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        c.set(Calendar.MILLISECOND, t.millisecond);
        return c;
    }

    public long getPlayTime() {
        Calendar c = getOsdTime();
        return c != null ? c.getTimeInMillis() : 0L;
    }

    /** The stand-in streams carry no audio, so talk and sound have nothing to switch. */
    public void startVoiceTalk() {
    }

    public void stopVoiceTalk() {
    }

    public void setSoundEnabled(boolean enabled) {
    }

    public synchronized void pausePlayback() {
        if (play != null) play.streamClient.pause();
    }

    public synchronized void resumePlayback() {
        if (play != null) play.streamClient.resume();
    }

    public boolean isPlaying() { return playing; }

    public boolean isRecordingActive() { return recording; }

    /** Saves what plays into the file set by setFilePath. */
    public void startDownload(boolean enabled, PlayWidget firstWidget, PlayWidget secondWidget) throws PlaySdkException, InnerException {
        if (!switchRecording(enabled)) {
            throw new InnerException("download failed", ErrorCodes.getErrorInfo(2, InnerException.INNER_PARAM_ERROR));
        }
    }
}
