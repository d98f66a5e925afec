/*
 * Plays either a device stream or a local file through a Player port and reports progress, errors
 * and display delays to listeners on a Handler. setDataSource or setFileSource must come first:
 * each creates a Stream through the TaskMgr and registers this object as its StreamListener, and
 * start then opens a live, playback or URL-playback session or a file. For streams, the first
 * type-1 packet in onData obtains the port and binds the surface, and later type-2 packets feed a
 * SystemTransform while recording. A play timeout is armed after each open and cancelled by the
 * display callback; the timeout messages, reconnect requests and error codes lead to a small
 * number of retries before an error is reported. Static state is shared by all instances: a
 * registry of players under playLock, and per-session delay records under delayLock that one
 * background thread polls.
 */
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.oblatix.stats.LiveStats;
import com.oblatix.stats.PlaybackStats;
import com.oblatix.stats.StatsHolder;
import com.oblatix.stream.Log;
import com.oblatix.stream.PlaybackInfo;
import com.oblatix.stream.Stream;
import com.oblatix.stream.StreamInfo;
import com.oblatix.stream.StreamInfoFormatter;
import com.oblatix.stream.StreamListener;
import com.oblatix.stream.StreamUtil;
import com.oblatix.stream.SystemTransform;
import com.oblatix.stream.TaskExecutor;
import com.oblatix.stream.TaskMgr;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.MediaPlayer.PlayM4.Player;

public class EZMediaPlayer implements Handler.Callback, StreamListener {
    /**
     * Handled in handleMessage case 100, which calls onTimeout; scheduleReconnect posts the same
     * literal 100, so a reconnect request takes the same path and uses up the same retryCount.
     */
    private static final int MSG_STREAM_TIMEOUT = 100;
    /**
     * Posted timeoutMs after every successful open or retry and removed by displayCallback when a
     * picture arrives, so it fires only if nothing is shown in time; handleMessage then calls
     * scheduleTimeoutRetry.
     */
    private static final int MSG_PLAY_TIMEOUT = 101;
    /**
     * -1 means no port is held; every player call is guarded by this check. It is volatile because
     * the delay thread and the retry threads read it outside the handler thread.
     */
    volatile int playPort = -1;
    ConfigHolder config;
    /**
     * Always this instance; it is the key under which openAndWatch stores the live delay record.
     */
    EZMediaPlayer self;
    SurfaceHolder surfaceHolder;
    SurfaceTexture surfaceTexture;
    ErrorListener errorListener;
    private InfoListener infoListener;
    DelayListener delayListener;
    private PlayerHook hook;
    Player player;
    /**
     * 0 means no conversion is running; startConvert sets it, and stopRecord and each startConvert
     * failure path set it back to 0 after release.
     */
    private int convertHandle;
    Stream stream;
    TaskMgr taskMgr;
    TaskExecutor taskExecutor;
    Handler handler;
    StatsHolder statistics;
    LiveStats liveStats;
    PlaybackStats playbackStats;
    SimpleDateFormat timeFormat;
    PlaybackInfo playbackInfo;
    /**
     * Delay of MSG_PLAY_TIMEOUT, 10000 ms by default, replaced by streamInfo.timeout only when
     * that value is positive.
     */
    int timeoutMs;
    StreamInfo streamInfo;
    /**
     * With endTime and recordId, this selects the open mode: all three null means live.
     * pausePlayback and retryPlay overwrite it with the current play time so the next open resumes
     * from there.
     */
    String startTime;
    String recordId;
    String endTime;
    /**
     * Copy of the first type-1 packet; startConvert refuses to record while it is null.
     */
    byte[] streamHeader;
    int videoWidth;
    int videoHeight;
    byte[] rawBuffer;
    int rawBufferLength;
    FileOutputStream fileOut;
    BufferedOutputStream bufferedOut;
    /**
     * Gates both the feeding of type-2 data into the transform and the writing of converted data
     * to the file.
     */
    volatile boolean writing;
    long openStartMs;
    long openEndMs;
    long readyMs;
    int canUseData;
    int bufferMs;
    long playStartMs;
    long lastFrameMs;
    String proxyMd5;
    com.hik.CASClient.a_2 casInfo;
    /**
     * Each of these counters allows two retries before giving up: errorCount for
     * scheduleErrorRetry, timeoutCount for scheduleTimeoutRetry, retryCount for onTimeout. start,
     * setDataSource and setFileSource reset all three.
     */
    volatile int errorCount;
    volatile int timeoutCount;
    volatile int retryCount;
    String secretKey;
    /**
     * When set with a StreamInfo source, start refuses to run unless checkSecretKey passes, and
     * startConvert keys the recording with secretKey.
     */
    volatile boolean encrypted;
    String fileUrl;
    /**
     * When non-null, start, stop, pausePlayback and resumePlayback take their file branches
     * instead of talking to the stream.
     */
    String filePath;
    boolean fecEnabled;
    volatile boolean playing;
    volatile boolean paused;
    ReentrantLock streamLock;
    ReentrantLock listenerLock;
    /**
     * stopRecord waits on it for up to 500 ms when the transform fails to stop; the transform's
     * onDataEnd notifies it.
     */
    Object waitLock;
    volatile int openState;
    boolean statusFlag;
    volatile boolean timedOut;
    org.MediaPlayer.PlayM4.a_2.a_3 displayCallback;
    org.MediaPlayer.PlayM4.a_2.b_2 fileEndCallback;
    /**
     * Guards the players list; the lock is static because the list is shared by all instances.
     */
    static ReentrantLock playLock = new ReentrantLock();
    static Thread delayThread = null;
    /**
     * Registry of instances with a source set: setDataSource and setFileSource add this instance,
     * and releaseSource removes it. Each add follows a releaseSource, so an instance appears at
     * most once.
     */
    static ArrayList<EZMediaPlayer> players = new ArrayList<>();
    /**
     * Holds records only for live sessions, added in openAndWatch and removed in stopPlayback;
     * delayLock guards both this map and delayThread.
     */
    static Map<EZMediaPlayer, DelayRecord> delayStats = new HashMap<>();
    static ReentrantLock delayLock = new ReentrantLock();

    /**
     * A null executor from the TaskMgr makes the constructor throw. All handler messages and
     * posted listener calls run on that executor's looper.
     */
    public EZMediaPlayer(TaskMgr taskMgr) {
        this.convertHandle = 0;
        this.stream = null;
        this.taskMgr = null;
        this.taskExecutor = null;
        this.handler = null;
        this.liveStats = null;
        this.playbackStats = null;
        this.playbackInfo = null;
        this.timeoutMs = 10000;
        this.streamInfo = null;
        this.startTime = null;
        this.recordId = null;
        this.endTime = null;
        this.streamHeader = null;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.rawBuffer = null;
        this.rawBufferLength = 0;
        this.fileOut = null;
        this.bufferedOut = null;
        this.writing = false;
        this.openStartMs = 0L;
        this.openEndMs = 0L;
        this.readyMs = 0L;
        this.canUseData = 0;
        this.bufferMs = 0;
        this.playStartMs = 0L;
        this.lastFrameMs = 0L;
        this.proxyMd5 = null;
        this.casInfo = null;
        this.errorCount = 0;
        this.timeoutCount = 0;
        this.retryCount = 0;
        this.secretKey = null;
        this.encrypted = false;
        this.fileUrl = null;
        this.filePath = null;
        this.fecEnabled = false;
        this.playing = false;
        this.paused = false;
        this.streamLock = new ReentrantLock();
        this.listenerLock = new ReentrantLock();
        this.waitLock = new Object();
        this.openState = 0;
        this.statusFlag = false;
        this.timedOut = false;
        this.displayCallback = new org.MediaPlayer.PlayM4.a_2.a_3() {
            @Override
            public void a(int port, byte[] frame, int length, int width, int height) {
                // A shown picture ends the play timeout and gives the video size.
                EZMediaPlayer.this.handler.removeMessages(MSG_PLAY_TIMEOUT);
                EZMediaPlayer.this.videoWidth = width;
                EZMediaPlayer.this.videoHeight = height;
            }
        };
        // Empty implementation, registered in openFile; a failed registration still aborts the
        // file open.
        this.fileEndCallback = new org.MediaPlayer.PlayM4.a_2.b_2() {};
        this.taskMgr = taskMgr;
        this.taskExecutor = taskMgr.getExecutor();
        if (this.taskExecutor == null) {
            throw new RuntimeException("EZTaskMgr cannot be null");
        } else {
            this.handler = new Handler(this.taskExecutor.getLooper(), this);
            this.player = Player.a();
            this.statistics = new StatsHolder();
            this.timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
            this.self = this;
        }
    }

    public void setInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * notifyError's runnable holds the same lock while it calls the listener, so swapping the
     * listener waits for a running callback to finish.
     */
    public void setErrorListener(ErrorListener listener) {
        try {
            this.listenerLock.lock();
            this.errorListener = listener;
        } finally {
            this.listenerLock.unlock();
        }

    }

    public void setConfig(ConfigHolder config) {
        this.config = config;
    }

    /**
     * Picks the open call from the session fields: playbackInfo wins; otherwise all-null times
     * mean live, and any time set means URL playback. With no stream, code 1 goes through
     * handleErrorCode; 1 is not 7, 8 or 11 and isFatalError(1) is false, so listeners receive
     * MEDIA_ERROR_UNKNOWN with extra 1.
     */
    private int openStream() {
        if (this.stream == null) {
            this.handleErrorCode(1);
            return 1;
        } else {
            int result = 0;
            this.openStartMs = System.currentTimeMillis();
            if (this.playbackInfo != null) {
                // A saved startTime overrides the one in playbackInfo, which is how pause, resume
                // and retries continue from the last shown position.
                if (this.startTime != null) {
                    this.playbackInfo.startTime = this.startTime;
                }

                result = this.stream.openPlayback(this.playbackInfo);
            } else if (this.endTime == null && this.startTime == null) {
                result = this.stream.openLive();
            } else {
                result = this.stream.openPlaybackUrl(this.startTime, this.recordId, this.endTime);
            }

            this.openEndMs = System.currentTimeMillis();
            // Failures are reported here, and the code is still returned so callers can see it.
            if (result != 0) {
                this.handleErrorCode(result);
            }

            return result;
        }
    }

    /**
     * Must mirror the three-way choice in openStream so that the stop call matches the open call
     * used; changing one without the other leaves a session open.
     */
    private void stopStream() {
        if (this.stream != null) {
            if (this.playbackInfo != null) {
                this.stream.stopPlayback();
            } else if (this.endTime == null && this.startTime == null) {
                this.stream.stopLive();
            } else {
                this.stream.stopPlaybackUrl();
            }

        }
    }

    /**
     * Opening requires both a stream and the playing flag set by start; otherwise it returns 2 and
     * reports MEDIA_ERROR_UNKNOWN with extra 1.
     */
    private int openIfReady() {
        int result;
        if (this.stream != null && this.playing) {
            result = this.openStream();
        } else {
            result = 2;
            this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, 1);
        }

        return result;
    }

    /**
     * Synchronized with stop. A failed key check reports MEDIA_ERROR_SECRET_KEY and opens nothing.
     * Leftover timeout messages from an earlier session are removed first so they cannot trigger a
     * retry of the new one.
     */
    public synchronized void start() {
        if (!this.checkSecretKey()) {
            this.notifyError(ErrorCode.MEDIA_ERROR_SECRET_KEY, 1);
        } else {
            this.playStartMs = System.currentTimeMillis();
            this.playing = true;
            this.timeoutCount = 0;
            this.retryCount = 0;
            this.errorCount = 0;
            this.handler.removeMessages(MSG_PLAY_TIMEOUT);
            this.handler.removeMessages(MSG_STREAM_TIMEOUT);
            if (this.filePath != null) {
                this.openFile(this.filePath);
            } else {
                this.openAndWatch();
            }

        }
    }

    /**
     * Returns whether the open returned 0. Only then is the play timeout armed and, for live
     * sessions, delay tracking begun.
     */
    private boolean openAndWatch() {
        int result = this.openIfReady();
        if (result == 0) {
            this.handler.removeMessages(MSG_PLAY_TIMEOUT);
            this.handler.sendEmptyMessageDelayed(MSG_PLAY_TIMEOUT, this.timeoutMs);
            // The same all-null test as openStream's live branch, so only live sessions get a
            // DelayRecord; startMs becomes the denominator of the latency ratios in stopPlayback.
            if (this.playbackInfo == null && this.endTime == null && this.startTime == null) {
                delayLock.lock();
                DelayRecord record = new DelayRecord();
                record.startMs = System.currentTimeMillis();
                delayStats.put(this.self, record);
                delayLock.unlock();
            }

            // One shared thread polls every live player's buffer every 10 ms to measure display delays.
            delayLock.lock();
            // A new thread is started only when none is alive and there is something to watch. The
            // thread clears delayThread under the lock as it exits, so a later openAndWatch can
            // start another.
            if ((delayThread == null || !delayThread.isAlive()) && !delayStats.isEmpty()) {
                delayThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(true) {
                            EZMediaPlayer.delayLock.lock();
                            if (EZMediaPlayer.delayStats.isEmpty()) {
                                EZMediaPlayer.delayThread = null;
                                EZMediaPlayer.delayLock.unlock();
                                return;
                            }
                            Iterator<EZMediaPlayer> iterator = EZMediaPlayer.delayStats.keySet().iterator();

                            while(iterator.hasNext()) {
                                EZMediaPlayer target = iterator.next();
                                DelayRecord record = EZMediaPlayer.delayStats.get(target);
                                // A positive result from target.player.d(playPort, 5) ends a gap;
                                // delayTimes counts the 10 ms polls since the last positive
                                // result.
                                if (target.player.d(target.playPort, 5) > 0) {
                                    long now = System.currentTimeMillis();
                                    // Gaps are sorted by poll count: under 15 ignored, 15–29
                                    // slight, 30–99 middle, 100 or more serious. For example, 45
                                    // empty polls followed by a positive one add now - lastMs to
                                    // middleMs and pass that value to notifyDelay; serious gaps
                                    // are only summed here.
                                    if (record.delayTimes >= 15) {
                                        float delayMs = now - record.lastMs;
                                        if (record.delayTimes < 30) {
                                            record.slightMs = (long)(record.slightMs + delayMs);
                                            Log.d("EZMediaPlayer", "slight delay, times " + record.delayTimes + ", time " + delayMs);
                                            target.notifyDelay(delayMs);
                                        } else if (record.delayTimes < 100) {
                                            record.middleMs = (long)(record.middleMs + delayMs);
                                            Log.d("EZMediaPlayer", "middle delay, times " + record.delayTimes + ", time " + delayMs);
                                            target.notifyDelay(delayMs);
                                        } else {
                                            record.seriousMs = (long)(record.seriousMs + delayMs);
                                            Log.d("EZMediaPlayer", "serious delay, times " + record.delayTimes + ", time " + delayMs);
                                        }
                                    }

                                    record.delayTimes = 0;
                                    record.lastMs = now;
                                } else if (record.lastMs > 0L) {
                                    ++record.delayTimes;
                                    // During a long gap, every 100th empty poll (about one second
                                    // at 10 ms per poll) reports a fixed 1000 ms delay.
                                    if (record.delayTimes % 100 == 0) {
                                        target.notifyDelay(1000.0F);
                                        Log.d("EZMediaPlayer", "on delay，for 1 second");
                                    }
                                }
                            }

                            EZMediaPlayer.delayLock.unlock();

                            // Sleeping after the unlock lets other players add or remove records
                            // between polls.
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                // An interrupt drops every record and ends the thread.
                                EZMediaPlayer.delayLock.lock();
                                EZMediaPlayer.delayStats.clear();
                                EZMediaPlayer.delayThread = null;
                                EZMediaPlayer.delayLock.unlock();
                                return;
                            }
                        }

                    }
                });
                delayThread.start();
            }
            delayLock.unlock();
        }

        boolean opened = result == 0;
        return opened;
    }

    /**
     * Pushes the current port, including -1 after a free, to the stream.
     */
    void applyPort() {
        if (this.stream != null) {
            this.stream.setPlayPort(this.playPort);
        }

    }

    /**
     * Full teardown for stream sessions. Latencies are ratios of summed delay to session length;
     * for example, 500 ms of slight delay over a 50,000 ms session gives 0.01. The record is
     * removed before the port is freed and the stream stopped.
     */
    private void stopPlayback() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.handler.removeMessages(MSG_STREAM_TIMEOUT);
        this.handler.removeMessages(MSG_PLAY_TIMEOUT);
        DelayRecord record = delayStats.get(this);
        if (record != null && this.liveStats != null) {
            long now = System.currentTimeMillis();
            this.liveStats.slightLatency = (float)record.slightMs / (now - record.startMs);
            this.liveStats.middleLatency = (float)record.middleMs / (now - record.startMs);
            this.liveStats.seriousLatency = (float)record.seriousMs / (now - record.startMs);
            Log.d("EZMediaPlayer", "delay calculation，slight " + this.liveStats.slightLatency + "，middle " + this.liveStats.middleLatency + "，serious " + this.liveStats.seriousLatency);
        }

        delayLock.lock();
        Iterator<EZMediaPlayer> iterator = delayStats.keySet().iterator();

        while(iterator.hasNext()) {
            EZMediaPlayer entry = iterator.next();
            // Removal by identity, then an immediate break, so the iterator is not advanced after
            // the map has changed.
            if (entry == this) {
                delayStats.remove(entry);
                break;
            }
        }

        delayLock.unlock();
        this.freePlayer();
        this.stopStream();
    }

    /**
     * Safe to call without a port: it still resets playPort to -1 and tells the stream. Detaching
     * through setSurfaceHolder(null) and then restoring the field keeps the surface for the next
     * port.
     */
    void freePlayer() {
        if (this.playPort != -1 && this.player != null) {
            Log.d("EZMediaPlayer", "freePlayer:" + this.playPort);
            SurfaceHolder holder = this.surfaceHolder;
            this.setSurfaceHolder((SurfaceHolder)null);
            this.surfaceHolder = holder;
            this.player.a(this.playPort, (org.MediaPlayer.PlayM4.a_2.a_3)null);
            this.player.c(this.playPort);
            this.player.a(this.playPort, 0);
            // The closing call differs between file ports and stream ports.
            if (this.filePath != null) {
                this.player.b(this.playPort);
            } else {
                this.player.e(this.playPort);
            }

            this.player.a(this.playPort);
        }

        this.playPort = -1;
        this.applyPort();
    }

    /**
     * Clears the flags and open timings and cancels both timeouts. It then resets only the port
     * for files, or runs the full stream teardown.
     */
    public synchronized void stop() {
        this.playing = false;
        this.paused = false;
        this.openStartMs = 0L;
        this.openEndMs = 0L;
        this.readyMs = 0L;
        this.handler.removeMessages(MSG_STREAM_TIMEOUT);
        this.handler.removeMessages(MSG_PLAY_TIMEOUT);
        if (this.filePath != null) {
            this.resetPlayer();
        } else {
            this.stopPlayback();
        }

    }

    /**
     * releaseSource first stops and closes any previous stream and unregisters this instance, then
     * everything is rebuilt under playLock. The new stream's listener is this object, so its
     * header and data arrive in onData. Playback times are cleared, so start opens live unless
     * setPlaybackParams is called again.
     */
    public void setDataSource(StreamInfo info, boolean encrypted) {
        this.releaseSource();

        try {
            playLock.lock();
            this.streamInfo = null;
            this.fileUrl = null;
            this.streamInfo = info;
            Log.d("EZMediaPlayer", "setDataSource param = " + StreamInfoFormatter.format(this.streamInfo));
            this.timeoutCount = 0;
            this.retryCount = 0;
            this.errorCount = 0;
            this.stream = this.taskMgr.createStream(this.streamInfo);
            this.stream.setListener(this);
            this.startTime = null;
            this.recordId = null;
            this.endTime = null;
            this.encrypted = encrypted;
            // A non-positive timeout keeps the previous timeoutMs.
            if (this.streamInfo.timeout > 0) {
                this.timeoutMs = this.streamInfo.timeout;
            }

            this.casInfo = this.stream.getCasInfo(false);
            players.add(this);
            Log.d("EZMediaPlayer", "add player playerCount = " + players.size() + ",this = " + this);
        } finally {
            playLock.unlock();
        }

    }

    /**
     * Same sequence as setDataSource, but streamInfo stays null. As a result checkSecretKey always
     * passes, timeout retries skip updateStream, and error logs and retry thread names carry no
     * device suffix.
     */
    public void setFileSource(String url, boolean encrypted) {
        this.releaseSource();

        try {
            playLock.lock();
            this.playbackInfo = null;
            this.streamInfo = null;
            this.fileUrl = url;
            this.timeoutCount = 0;
            this.retryCount = 0;
            this.errorCount = 0;
            this.stream = this.taskMgr.createStream(url);
            this.stream.setListener(this);
            this.startTime = null;
            this.recordId = null;
            this.endTime = null;
            this.encrypted = encrypted;
            players.add(this);
            Log.d("EZMediaPlayer", "add player playerCount = " + players.size() + ",this = " + this);
        } finally {
            playLock.unlock();
        }

    }

    /**
     * The holder is stored even without a port and is bound when onData opens one; passing null
     * detaches the current port, which freePlayer relies on. A failed bind is only logged.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (this.playPort != -1 && this.player != null) {
            boolean success = this.player.a(this.playPort, 0, holder);
            if (!success) {
                Log.d("EZMediaPlayer", "setDisplay " + holder + " fail this = " + this);
            }
        }

    }

    /**
     * Stored for later too, but only openFile falls back to the texture when no holder is set; the
     * stream path in onData binds only surfaceHolder.
     */
    public void setSurfaceTexture(SurfaceTexture texture) {
        this.surfaceTexture = texture;
        if (this.playPort != -1 && this.player != null) {
            boolean success = this.player.a(this.playPort, 0, texture);
            if (!success) {
                Log.d("EZMediaPlayer", "setDisplay " + texture + " fail this = " + this);
            }
        }

    }

    /**
     * Teardown runs before the listeners are cleared. Error runnables posted during it check the
     * listener when they run, so they may find it already null.
     */
    public void release() {
        this.releaseSource();
        this.config = null;
        this.errorListener = null;
        this.infoListener = null;
        this.reportStatistics();
    }

    /**
     * The stream is closed under streamLock, the same lock retryPlay holds across its stop and
     * reopen, so a close cannot fall between the two.
     */
    void releaseSource() {
        this.stop();

        try {
            this.streamLock.lock();
            if (this.stream != null) {
                this.stream.close();
                this.stream = null;
            }
        } finally {
            this.streamLock.unlock();
        }

        try {
            playLock.lock();
            int size = players.size();

            for(int i = 0; i < size; ++i) {
                if (players.get(i) == this) {
                    players.remove(i);
                    Log.d("EZMediaPlayer", "remove player playerCount = " + players.size() + ",this = " + this);
                    break;
                }
            }
        } finally {
            playLock.unlock();
        }

    }

    /**
     * Any non-null time makes openStream use URL playback, unless playbackInfo is set; three nulls
     * return to live.
     */
    public void setPlaybackParams(String startTime, String recordId, String endTime) {
        this.endTime = endTime;
        this.startTime = startTime;
        this.recordId = recordId;
    }

    public int getHeight() {
        return this.videoHeight;
    }

    public int getWidth() {
        return this.videoWidth;
    }

    /**
     * Logs at once but always defers delivery to the handler thread, where the listener is read
     * and called under listenerLock.
     */
    private void notifyError(final ErrorCode code, final int extra) {
        if (this.streamInfo != null) {
            Log.d("EZMediaPlayer", "onError sn = " + this.streamInfo.deviceSn + "_" + this.streamInfo.channelNo + ",error = " + code + "_" + extra);
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    EZMediaPlayer.this.listenerLock.lock();
                    if (EZMediaPlayer.this.errorListener != null) {
                        EZMediaPlayer.this.errorListener.onError(EZMediaPlayer.this, code, extra);
                    }
                } finally {
                    EZMediaPlayer.this.listenerLock.unlock();
                }

            }
        });
    }

    /**
     * The listener is checked both before posting and when the runnable runs, so one cleared in
     * between is skipped.
     */
    private void notifyInfo(final InfoCode info) {
        if (this.infoListener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (EZMediaPlayer.this.infoListener != null) {
                        EZMediaPlayer.this.infoListener.onInfo(EZMediaPlayer.this, info);
                    }

                }
            });
        }
    }

    private void notifyDelay(final float delayMs) {
        if (this.delayListener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (EZMediaPlayer.this.delayListener != null) {
                        EZMediaPlayer.this.delayListener.onDelay(EZMediaPlayer.this, delayMs);
                    }

                }
            });
        }
    }

    public void setSecretKey(String key) {
        this.secretKey = key;
    }

    /**
     * 0 is ignored, 11 schedules a reconnect, and 7 and 8 report an invalid token. Other codes are
     * retried only when isFatalError returns true, and otherwise are reported as
     * MEDIA_ERROR_UNKNOWN with the raw code as extra.
     */
    private void handleErrorCode(int code) {
        if (code != 0) {
            if (code == 11) {
                this.scheduleReconnect();
            } else {
                switch(code) {
                    case 7:
                    case 8:
                        this.notifyError(ErrorCode.MEDIA_ERROR_INVALID_TOKEN, code);
                        break;
                    default:
                        if (this.isFatalError(code)) {
                            this.scheduleErrorRetry(code);
                        } else {
                            this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, code);
                        }
                }
            }

        }
    }

    /**
     * Sends MSG_STREAM_TIMEOUT after 500 ms, so the reconnect runs through onTimeout and its
     * two-retry limit.
     */
    private void scheduleReconnect() {
        this.handler.sendEmptyMessageDelayed(100, 500L);
    }

    /**
     * Needs the size recorded by displayCallback, so it returns null before the first picture. The
     * buffer holds width*height*3/2 bytes; 1920x1080 gives 3,110,400. On success the first
     * picture.a bytes are decoded as RGB_565, and running out of memory is reported as
     * MEDIA_ERROR_OUTOF_MEMORY.
     */
    public Bitmap captureFrame() {
        Bitmap bitmap = null;
        if (this.player != null && this.playPort != -1 && this.videoWidth > 0 && this.videoHeight > 0) {
            int size = this.videoWidth * this.videoHeight * 3 / 2;

            try {
                byte[] data = new byte[size];
                Player.a_2 picture = new Player.a_2();
                boolean success = this.player.a(this.playPort, data, size, picture);
                if (success) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, picture.a, options);
                }
            } catch (OutOfMemoryError e) {
                this.notifyError(ErrorCode.MEDIA_ERROR_OUTOF_MEMORY, 1);
            }
        }

        return bitmap;
    }

    /**
     * Returns false without a port; otherwise it draws on the current surfaceHolder.
     */
    public boolean drawOverlay(Player.b_2 overlay) {
        boolean result = false;
        if (this.player != null && this.playPort != -1) {
            result = this.player.a(this.playPort, 0, overlay, this.surfaceHolder, 1);
        }

        return result;
    }

    /**
     * Requires an open port and a path. Any running conversion is stopped and leftover streams
     * closed before the file is opened. If the conversion cannot start, both streams are closed
     * and false is returned, even though the file has already been created. writing turns on only
     * after success.
     */
    public boolean startRecord(String path, int type) {
        if (this.playPort != -1 && path != null) {
            String parent = (new File(path)).getParent();
            if (parent != null) {
                (new File(parent)).mkdirs();
            }

            if (this.convertHandle != 0) {
                this.stopRecord();
            }

            try {
                if (this.bufferedOut != null) {
                    this.bufferedOut.close();
                    this.bufferedOut = null;
                }

                if (this.fileOut != null) {
                    this.fileOut.close();
                    this.fileOut = null;
                }

                if (this.convertHandle == 0) {
                    this.fileOut = new FileOutputStream(path);
                    this.bufferedOut = new BufferedOutputStream(this.fileOut);
                    if (!this.startConvert(type)) {
                        this.bufferedOut.close();
                        this.bufferedOut = null;
                        this.fileOut.close();
                        this.fileOut = null;
                        return false;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            this.writing = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs the stored header, changed for type 5 by adjustHeader. The key is secretKey for
     * encrypted sources, or casInfo.c when its md5 equals proxyMd5; with neither, no key is set.
     * Key lengths are given in bits, so a 16-character key gives 128. Every failure releases the
     * handle and resets it to 0.
     */
    private boolean startConvert(int type) {
        if (this.streamHeader == null) {
            return false;
        } else {
            byte[] header = this.adjustHeader(this.streamHeader, type);
            this.convertHandle = SystemTransform.create(header, header.length, type, new SystemTransform.a_2() {
                public void onData(int handle, byte[] data, int offset, int length) {
                    // Output is dropped once stopRecord clears writing or closes the buffer. Write
                    // errors are printed and the data lost.
                    if (EZMediaPlayer.this.writing && EZMediaPlayer.this.bufferedOut != null) {
                        try {
                            EZMediaPlayer.this.bufferedOut.write(data, offset, length);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                public void onError(int handle, int error) {
                    Log.d("EZMediaPlayer", "StreamConvert onError convert error  handle = " + handle + ",error = " + error);
                }

                // Wakes stopRecord, which may be waiting for the last data after a failed stop.
                public void onDataEnd(int handle) {
                    synchronized(EZMediaPlayer.this.waitLock) {
                        EZMediaPlayer.this.waitLock.notifyAll();
                    }
                }
            });
            if (this.convertHandle == 0) {
                return false;
            } else {
                if (this.encrypted && this.secretKey != null) {
                    byte[] keyBytes = this.secretKey.getBytes();
                    int result = SystemTransform.setEncryptKey(this.convertHandle, 1, keyBytes, keyBytes.length * 8);
                    if (result != 0) {
                        result = SystemTransform.release(this.convertHandle);
                        if (result != 0) {
                            Log.d("EZMediaPlayer", "StreamConvert Release fail");
                        }

                        this.convertHandle = 0;
                        return false;
                    }
                } else if (this.casInfo != null && this.casInfo.c != null && this.proxyMd5 != null) {
                    String keyMd5 = StreamUtil.md5(this.casInfo.c);
                    Log.d("EZMediaPlayer", "key1 = ******");
                    Log.d("EZMediaPlayer", "mProxyMD5 = " + this.proxyMd5);
                    if (this.proxyMd5.compareTo(keyMd5) != 0) {
                        int result = SystemTransform.release(this.convertHandle);
                        if (result != 0) {
                            Log.d("EZMediaPlayer", "StreamConvert Release fail");
                        }

                        this.convertHandle = 0;
                        return false;
                    }

                    byte[] keyBytes = this.casInfo.c.getBytes();
                    int result = SystemTransform.setEncryptKey(this.convertHandle, 1, keyBytes, keyBytes.length * 8);
                    if (result != 0) {
                        result = SystemTransform.release(this.convertHandle);
                        if (result != 0) {
                            Log.d("EZMediaPlayer", "StreamConvert Release fail");
                        }

                        this.convertHandle = 0;
                        return false;
                    }
                }

                int result = SystemTransform.start(this.convertHandle);
                if (result != 0) {
                    result = SystemTransform.release(this.convertHandle);
                    if (result != 0) {
                        Log.d("EZMediaPlayer", "StreamConvert Release fail");
                    }

                    this.convertHandle = 0;
                    Log.d("EZMediaPlayer", "mStreamConvert.Start fail");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * writing is cleared first so that onData stops feeding the transform and the callback stops
     * writing before the handle is stopped and released. Streams are flushed and closed last,
     * whether or not a conversion existed.
     */
    public void stopRecord() {
        this.writing = false;
        if (this.convertHandle != 0) {
            int result = SystemTransform.stop(this.convertHandle);
            if (result != 0) {
                Log.d("EZMediaPlayer", "StreamConvert Stop fail,wati 500ms");
                synchronized(this.waitLock) {
                    try {
                        this.waitLock.wait(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            result = SystemTransform.release(this.convertHandle);
            if (result != 0) {
                Log.d("EZMediaPlayer", "StreamConvert Release fail");
            }

            this.convertHandle = 0;
        }

        if (this.hook != null) {
            this.hook = null;
        }

        try {
            if (this.bufferedOut != null) {
                this.bufferedOut.flush();
                this.bufferedOut.close();
                this.bufferedOut = null;
            }

            if (this.fileOut != null) {
                this.fileOut.close();
                this.fileOut = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /** The stream's header opens a decoder port as openFile does; its data goes on to a recording. */
    @Override
    public void onData(int type, byte[] data, int len) {
        // Only a type-1 packet while no port is held sets up playback, so later headers are
        // ignored until freePlayer resets the port. Type-2 data reaches the transform only while
        // recording; other types are dropped.
        if (type == 1 && this.playPort == -1) {
            // Only len bytes are kept; this is the header that startConvert requires.
            this.streamHeader = java.util.Arrays.copyOf(data, len);
            this.playPort = this.player.b();
            this.player.a(this.playPort, this.displayCallback);
            this.player.c(this.playPort, 1);
            this.player.a(this.playPort, this.surfaceHolder);
            this.applyPort();
            this.notifyInfo(InfoCode.MEDIA_INFO_PLAY_PREPARED);
        } else if (type == 2 && this.writing) {
            SystemTransform.inputData(this.convertHandle, data, len);
        }
    }

    public boolean isPlayerOpen() {
        return this.playPort != -1;
    }

    /**
     * Acts on the player alone and leaves the paused flag and the stream untouched, unlike
     * pausePlayback.
     */
    public void pausePlayer() {
        if (this.isPlayerOpen()) {
            this.player.f(this.playPort);
        }

    }

    /**
     * Calls player.c() without a port; the port check only decides whether the call is made.
     */
    public void resumePlayer() {
        if (this.isPlayerOpen()) {
            this.player.c();
        }

    }

    /**
     * Stats prefer liveStats over playbackStats. Status 11 matches the extra that onTimeout
     * reports, and 15 matches the one scheduleTimeoutRetry reports; for the play timeout, mode "0"
     * records it as a timeout and any other mode as an error. Returning true marks every message
     * as handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 100:
                if (this.liveStats != null) {
                    this.liveStats.timeoutStatus = 11;
                } else if (this.playbackStats != null) {
                    this.playbackStats.timeoutStatus = 11;
                }

                this.onTimeout();
                break;
            case 101:
                if (this.liveStats != null) {
                    if ("0".equals(this.liveStats.mode)) {
                        this.liveStats.timeoutStatus = 15;
                    } else {
                        this.liveStats.errorStatus = 15;
                    }
                } else if (this.playbackStats != null) {
                    if ("0".equals(this.playbackStats.mode)) {
                        this.playbackStats.timeoutStatus = 15;
                    } else {
                        this.playbackStats.errorStatus = 15;
                    }
                }

                this.scheduleTimeoutRetry();
        }

        return true;
    }

    /**
     * Applies only to encrypted StreamInfo sources. The key is hashed twice with md5 and compared
     * to streamInfo.keyHash, ignoring case; a missing key fails.
     */
    boolean checkSecretKey() {
        boolean valid = true;
        if (this.encrypted && this.streamInfo != null) {
            if (this.secretKey == null) {
                valid = false;
            } else {
                String keyHash = StreamUtil.md5(StreamUtil.md5(this.secretKey));
                int compared = this.streamInfo.keyHash.compareToIgnoreCase(keyHash);
                if (compared != 0) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Null without a port or when the player call fails; fields a to g map in order to year
     * through millisecond.
     */
    public EZMediaPlayer.PlayTime getPlayTime() {
        EZMediaPlayer.PlayTime playTime = null;
        Player.c_2 time = new Player.c_2();
        if (this.playPort != -1 && this.player.a(this.playPort, time)) {
            playTime = new EZMediaPlayer.PlayTime(time.a, time.b, time.c, time.d, time.e, time.f, time.g);
        }

        return playTime;
    }

    public int getStreamState() {
        return this.stream != null ? this.stream.getState() : -1;
    }

    /**
     * Only for playback or file sessions that are playing and not paused. Stream sessions save the
     * current position as startTime (zero-padded yyyyMMdd'T'HHmmss plus Z) and then stop the
     * stream, so resumePlayback reopens from there. If no play time is available, paused is still
     * set but the stream keeps running.
     */
    public void pausePlayback() {
        if (this.startTime != null || this.playbackInfo != null || this.endTime != null || this.filePath != null) {
            if (this.playing && !this.paused) {
                this.paused = true;
                if (this.filePath != null) {
                    this.player.b(this.playPort, 1);
                } else {
                    EZMediaPlayer.PlayTime playTime = this.getPlayTime();
                    if (playTime != null) {
                        this.startTime = String.format("%04d%02d%02dT%02d%02d%02dZ", playTime.year, playTime.month, playTime.day, playTime.hour, playTime.minute, playTime.second);
                        this.timeoutCount = 0;
                        this.retryCount = 0;
                        this.handler.removeMessages(MSG_PLAY_TIMEOUT);
                        this.handler.removeMessages(MSG_STREAM_TIMEOUT);
                        this.player.b(this.playPort, 1);
                        this.stopStream();
                    }
                }
            }
        }
    }

    /**
     * Reopens through openStream, which uses the saved startTime, then issues the same player.b
     * call with 0 that retryPlay uses after reopening. No play timeout is armed here.
     */
    public void resumePlayback() {
        if (this.startTime != null || this.playbackInfo != null || this.endTime != null || this.filePath != null) {
            if (this.playing && this.paused) {
                this.paused = false;
                if (this.filePath != null) {
                    this.player.b(this.playPort, 0);
                } else {
                    this.openStream();
                    this.player.b(this.playPort, 0);
                }

            }
        }
    }

    /**
     * Returns 2 without info or a stream; otherwise it adopts info and its positive timeout and
     * returns restartStream's result.
     */
    int updateStream(StreamInfo info) {
        int result = 2;
        if (info != null && this.stream != null) {
            this.streamInfo = info;
            if (this.streamInfo.timeout > 0) {
                this.timeoutMs = this.streamInfo.timeout;
            }
            result = this.stream.restartStream(this.streamInfo);
        }

        return result;
    }

    public long getLastDataTime() {
        return this.lastFrameMs;
    }

    // For type 5, headers without a recognised marker at bytes 12/13 keep only their first 12 bytes.
    byte[] adjustHeader(byte[] header, int type) {
        if (type == 5) {
            if (header[13] == 113 && header[12] == 16 || header[13] == 113 && header[12] == 17 || header[13] == 32 && header[12] == 1) {
                return header;
            }

            // Bytes from index 12 on stay zero, and the length is unchanged.
            byte[] cleared = new byte[header.length];

            for(int i = 0; i < 12 && i < header.length; ++i) {
                cleared[i] = header[i];
            }

            return cleared;
        }

        return header;
    }

    /**
     * Runs on the handler thread. With retryCount at 0 or 1 it retries and counts; at 2 it tears
     * down and reports MEDIA_ERROR_UNKNOWN with extra 11.
     */
    void onTimeout() {
        if (this.retryCount < 2) {
            this.retryPlay();
            ++this.retryCount;
        } else {
            this.stopPlayback();
            this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, 11);
        }

    }

    /**
     * The work runs on a new thread named after the device and channel, so the handler thread is
     * not blocked. Two timeouts are retried; the third stops playback and reports
     * MEDIA_ERROR_TIMEOUT with 15.
     */
    void scheduleTimeoutRetry() {
        StringBuilder threadName = new StringBuilder("retryForTimeout");
        if (this.streamInfo != null) {
            threadName.append("_");
            threadName.append(this.streamInfo.deviceSn);
            threadName.append("_");
            threadName.append(this.streamInfo.channelNo);
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (EZMediaPlayer.this.timeoutCount < 2) {
                    Log.e("EZMediaPlayer", "timeout");
                    int state = EZMediaPlayer.this.getStreamState();
                    if (EZMediaPlayer.this.streamInfo != null) {
                        EZMediaPlayer.this.timedOut = true;
                        // Mark the stream type that timed out before restarting the stream.
                        switch(state) {
                            // States map to flag bits 1→4, 2→1, 3→2, 6→8, other states set none.
                            // The bits are ORed, so they build up across retries, and updateStream
                            // restarts the stream with them.
                            case 1:
                                EZMediaPlayer.this.streamInfo.flags |= 4;
                                break;
                            case 2:
                                EZMediaPlayer.this.streamInfo.flags |= 1;
                                break;
                            case 3:
                                EZMediaPlayer.this.streamInfo.flags |= 2;
                                break;
                            case 4:
                            case 5:
                            default:
                                break;
                            case 6:
                                EZMediaPlayer.this.streamInfo.flags |= 8;
                        }

                        EZMediaPlayer.this.updateStream(EZMediaPlayer.this.streamInfo);
                    }

                    EZMediaPlayer.this.retryPlay();
                    ++EZMediaPlayer.this.timeoutCount;
                } else {
                    EZMediaPlayer.this.stopPlayback();
                    EZMediaPlayer.this.notifyError(ErrorCode.MEDIA_ERROR_TIMEOUT, 15);
                }

            }
        }, threadName.toString())).start();
    }

    /**
     * Two retries on their own threads; after that the code is reported as MEDIA_ERROR_UNKNOWN,
     * and playback is not stopped.
     */
    void scheduleErrorRetry(final int code) {
        StringBuilder threadName = new StringBuilder("retryForError");
        if (this.streamInfo != null) {
            threadName.append("_");
            threadName.append(this.streamInfo.deviceSn);
            threadName.append("_");
            threadName.append(this.streamInfo.channelNo);
            threadName.append("_");
            threadName.append(code);
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (EZMediaPlayer.this.errorCount < 2) {
                    EZMediaPlayer.this.retryPlay();
                    ++EZMediaPlayer.this.errorCount;
                } else {
                    EZMediaPlayer.this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, code);
                }

            }
        }, threadName.toString())).start();
    }

    /**
     * Playback sessions first save the current position (same pattern as pausePlayback, without
     * the Z). The stream restart is bracketed by player.b calls with 1 and then 0, and done under
     * streamLock. A fresh play timeout is armed for every retry.
     */
    void retryPlay() {
        if (this.streamInfo != null) {
            Log.d("EZMediaPlayer", "retry sn = " + this.streamInfo.deviceSn + "_" + this.streamInfo.channelNo + ",mRetryErrorCount = " + this.errorCount + ",mRetryTimeoutCount = " + this.timeoutCount);
        }

        if (this.startTime != null || this.playbackInfo != null) {
            EZMediaPlayer.PlayTime playTime = this.getPlayTime();
            if (playTime != null) {
                this.startTime = String.format("%04d%02d%02dT%02d%02d%02d", playTime.year, playTime.month, playTime.day, playTime.hour, playTime.minute, playTime.second);
            }
        }

        this.handler.removeMessages(MSG_STREAM_TIMEOUT);
        this.handler.removeMessages(MSG_PLAY_TIMEOUT);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.player.b(this.playPort, 1);

        try {
            this.streamLock.lock();
            this.stopStream();
            this.notifyInfo(InfoCode.MEDIA_INFO_RETRY_PLAYING);
            this.openStream();
        } finally {
            this.streamLock.unlock();
        }

        this.handler.sendEmptyMessageDelayed(MSG_PLAY_TIMEOUT, this.timeoutMs);
        this.player.b(this.playPort, 0);
    }

    /**
     * Logs the six stats arrays in a fixed order between begin and end markers.
     */
    void reportStatistics() {
        Log.d("EZMediaPlayer", "statistics begin");
        this.logStatistics(this.statistics.streamStats);
        this.logStatistics(this.statistics.sourceStats);
        this.logStatistics(this.statistics.decodeStats);
        this.logStatistics(this.statistics.renderStats);
        this.logStatistics(this.statistics.networkStats);
        this.logStatistics(this.statistics.errorStats);
        Log.d("EZMediaPlayer", "statistics end");
    }

    /**
     * Logs values in index order; an empty array logs nothing.
     */
    void logStatistics(SparseArray<?> array) {
        int size = array.size();

        for(int i = 0; i < size; ++i) {
            Log.d("EZMediaPlayer", StreamInfoFormatter.format(array.valueAt(i)));
        }

    }

    /**
     * Each failure after a port is obtained releases it and sets -1. The open failure is only
     * logged, while callback and surface failures also report MEDIA_ERROR_UNKNOWN with 1. A holder
     * is preferred over a texture, and with neither the file is still reported prepared. A FEC
     * failure is only logged.
     */
    boolean openFile(String path) {
        this.playPort = this.player.b();
        if (-1 == this.playPort) {
            return false;
        } else if (!this.player.a(this.playPort, path)) {
            Log.w("EZMediaPlayer", "openFile is failed with: " + this.player.d(this.playPort));
            this.player.a(this.playPort);
            this.playPort = -1;
            return false;
        } else if (!this.player.a(this.playPort, this.displayCallback)) {
            this.player.a(this.playPort);
            this.playPort = -1;
            Log.e("EZMediaPlayer", "mPlayer.setDisplayCB error");
            this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, 1);
            return false;
        } else if (!this.player.a(this.playPort, this.fileEndCallback)) {
            this.player.a(this.playPort);
            this.playPort = -1;
            Log.e("EZMediaPlayer", "mPlayer.setFileEndCB error");
            this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, 1);
            return false;
        } else {
            this.player.c(this.playPort, 1);
            if (this.surfaceHolder != null) {
                if (!this.player.a(this.playPort, this.surfaceHolder)) {
                    this.player.b(this.playPort);
                    this.player.a(this.playPort);
                    this.playPort = -1;
                    Log.e("EZMediaPlayer", "mPlayer.play error");
                    this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, 1);
                    return false;
                }
            } else if (this.surfaceTexture != null && !this.player.a(this.playPort, this.surfaceTexture)) {
                this.player.b(this.playPort);
                this.player.a(this.playPort);
                this.playPort = -1;
                Log.e("EZMediaPlayer", "mPlayer.play error");
                this.notifyError(ErrorCode.MEDIA_ERROR_UNKNOWN, 1);
                return false;
            }

            this.notifyInfo(InfoCode.MEDIA_INFO_PLAY_PREPARED);
            if (this.fecEnabled && !this.player.g(this.playPort)) {
                Log.w("EZMediaPlayer", "enableFEC is failed with: " + this.player.d(this.playPort));
            }

            return true;
        }
    }

    /**
     * File-mode counterpart of stopPlayback: it has no stream to stop and no delay record to
     * remove.
     */
    void resetPlayer() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.handler.removeMessages(MSG_STREAM_TIMEOUT);
        this.handler.removeMessages(MSG_PLAY_TIMEOUT);
        this.freePlayer();
    }

    // True for codes in the 20000-30000 range that are not in the list of non-retryable server errors.
    boolean isFatalError(int code) {
        boolean retryable = true;
        if (code > 20000 && code < 30000) {
            int offset = code - 20000;
            if (offset == 0) {
                retryable = false;
            } else {
                // The listed cases fall through to default, which returns false for them; any
                // other offset returns true. So 25404 gives false and 25001 gives true, and codes
                // of 20000 or less, or 30000 or more, give false.
                switch(offset) {
                    case 5400:
                    case 5402:
                    case 5404:
                    case 5407:
                    case 5409:
                    case 5410:
                    case 5415:
                    case 5451:
                    case 5452:
                    case 5454:
                    case 5503:
                    case 5544:
                    case 5545:
                    case 5546:
                    case 5600:
                        retryable = false;
                    default:
                        return retryable;
                }
            }
        } else {
            retryable = false;
        }

        return retryable;
    }

    public interface InfoListener {
        boolean onInfo(EZMediaPlayer player, InfoCode info);
    }

    public interface DelayListener {
        void onDelay(EZMediaPlayer player, float delayMs);
    }

    public interface ErrorListener {
        boolean onError(EZMediaPlayer player, ErrorCode code, int extra);
    }

    /**
     * Of these, this class posts only MEDIA_INFO_PLAY_PREPARED and MEDIA_INFO_RETRY_PLAYING.
     */
    public static enum InfoCode {
        MEDIA_INFO_VIDEO_SIZE_CHANGED,
        MEDIA_INFO_NEED_TOKENS,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER,
        MEDIA_INFO_SWITCH_TO_DIRECT_OUTER,
        MEDIA_INFO_SWITCH_TO_P2P,
        MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM,
        MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE,
        MEDIA_INFO_PLAY_PREPARED,
        MEDIA_INFO_RETRY_PLAYING;
    }

    public static enum ErrorCode {
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_INVALID_TOKEN,
        MEDIA_ERROR_OUTOF_MEMORY,
        MEDIA_ERROR_SECRET_KEY,
        MEDIA_ERROR_TIMEOUT,
        MEDIA_ERROR_NO_SURFACE;
    }

    public interface PlayerHook {
    }

    public interface ConfigHolder {
    }

    /**
     * Built by getPlayTime; the startTime strings use every field except millisecond.
     */
    public static class PlayTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int millisecond;

        PlayTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.millisecond = millisecond;
        }
    }
}
