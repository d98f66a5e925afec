// Stands in for the camera SDK's player base: stream parameters, a stream client over EZMediaPlayer, messages to a handler
package com.videogo.playback;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.StreamInfo;
import com.oblatix.stream.StreamUtil;
import com.oblatix.stream.TaskMgr;
import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.VideoException;

public abstract class PlayerBase {
    private static final TaskMgr taskMgr = new TaskMgr();
    protected int playerType;
    protected StreamParamHelper cameraInfo;
    protected com.oblatix.stream.g streamParam;
    protected final StreamClient streamClient = new StreamClient();
    private Handler handler;

    public PlayerBase(StreamParamHelper cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Loads the device and builds the stream parameters (live 1, playback 2); on failure streamParam stays null. */
    protected void initParams() {
        try {
            cameraInfo.loadDeviceInfo();
            streamParam = cameraInfo.buildStreamParam(playerType == 0 ? 1 : 2);
            streamClient.setInitParam(streamParam, false);
        } catch (VideoException e) {
            streamParam = null;
        }
    }

    /** A file needs its path; a stream its parameters, and live view a device online. */
    protected boolean checkParams() {
        return playerType == 1 ? streamClient.source != null
                : streamParam != null && (playerType != 0 || cameraInfo.isDeviceOnline());
    }

    protected void sendMessage(int what, int arg, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, arg, 0, obj).sendToTarget();
        }
    }

    public abstract boolean start();

    public abstract void stop();

    protected abstract void onError(ErrorInfo errorInfo);

    protected abstract void onFinish();

    protected abstract void onStatus(int i, int j);

    /** Plays through EZMediaPlayer; its errors and infos come back as onError and onStatus. */
    protected class StreamClient implements EZMediaPlayer.ErrorListener, EZMediaPlayer.InfoListener {
        EZMediaPlayer player;
        com.oblatix.stream.g param;
        boolean encrypted;
        String source, fileId, key, startTime, endTime;
        SurfaceHolder surface;

        public void setInitParam(com.oblatix.stream.g param, boolean encrypted) {
            this.param = param;
            this.encrypted = encrypted;
        }

        /** The verify code, when given, is the stream's key. */
        public void setCloudParam(String deviceSerial, String verifyCode, String fileId) {
            this.fileId = fileId;
            if (verifyCode != null) key = verifyCode;
        }

        public void setSource(String source, boolean encrypted) {
            this.source = source;
            this.encrypted = encrypted;
        }

        public void start() {
            player = new EZMediaPlayer(taskMgr);
            player.setErrorListener(this);
            player.setInfoListener(this);
            player.setSurfaceHolder(surface);
            if (source != null) {
                player.setFileSource(source, encrypted);
            } else {
                StreamInfo info = new StreamInfo();
                info.deviceSn = param.k;
                info.channelNo = param.j;
                info.timeout = param.A;
                // an encrypted stream opens with the device's verify code
                info.keyHash = StreamUtil.md5(StreamUtil.md5(param.r));
                player.setDataSource(info, encrypted);
                if (fileId != null || startTime != null) {
                    player.setPlaybackParams(startTime != null ? startTime : "", fileId, endTime != null ? endTime : "");
                }
            }
            player.setSecretKey(key);
            player.start();
        }

        public void stop() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        public void pause() {
            if (player != null) player.pausePlayback();
        }

        public void resume() {
            if (player != null) player.resumePlayback();
        }

        @Override
        public boolean onError(EZMediaPlayer mediaPlayer, EZMediaPlayer.ErrorCode code, int extra) {
            ErrorInfo errorInfo = ErrorCodes.getErrorInfo(3, extra);
            errorInfo.errorDesc = code.name();
            PlayerBase.this.onError(errorInfo);
            return true;
        }

        @Override
        public boolean onInfo(EZMediaPlayer mediaPlayer, EZMediaPlayer.InfoCode info) {
            onStatus(info.ordinal(), mediaPlayer.getStreamState());
            return true;
        }
    }
}
