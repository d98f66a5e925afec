/*
 * Wraps one PlayerCore and forwards live view, playback, recording, voice talk and download calls
 * to it. Each constructor builds the core from a different mix of stream parameters and key. If
 * PlayerCore throws, the stack trace is printed and the core stays null. Every method first checks
 * for a null core and then returns false, null, 0 or nothing instead of forwarding. The same
 * happens after release.
 */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySdkException;
import com.videogo.exception.VideoException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.playback.PlayerCore;
import com.videogo.playback.StreamParamHelper;
import com.videogo.widget.PlayWidget;

import java.util.Calendar;

public class Player2
{
  /**
   * Null when construction failed or after release; every method tests it before use.
   */
  private PlayerCore player;

  /**
   * Builds the core with neither stream parameters nor a key.
   */
  public Player2()
  {
    this.player = null;
    try
    {
      this.player = new PlayerCore(null, null);
      return;
    }
    catch (VideoException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The stream parameters go to the core with a null key.
   */
  public Player2(StreamParamHelper streamParamHelper)
  {
    this.player = null;
    try
    {
      this.player = new PlayerCore(streamParamHelper, null);
      return;
    }
    catch (VideoException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The key goes to the core with null stream parameters; it can also be changed later through
   * setKey.
   */
  public Player2(String key)
  {
    this.player = null;
    try
    {
      this.player = new PlayerCore(null, key);
      return;
    }
    catch (VideoException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Nulling the field after release makes a second call a no-op and makes later calls return their
   * failure values.
   */
  public void release()
  {
    if (this.player == null) {
      return;
    }
    this.player.release();
    this.player = null;
  }

  /**
   * True means only that a core existed to receive the surface; the core's own outcome is not
   * reported.
   */
  public boolean setSurface(SurfaceHolder surfaceHolder)
  {
    if (this.player == null) {
      return false;
    }
    this.player.setSurface(surfaceHolder);
    return true;
  }

  public boolean setHandler(Handler handler)
  {
    if (this.player == null) {
      return false;
    }
    this.player.setHandler(handler);
    return true;
  }

  public void setKey(String key)
  {
    if (this.player == null) {
      return;
    }
    this.player.setKey(key);
  }

  /**
   * As with the other void core calls, true shows only that the call reached the core.
   */
  public boolean startPlay()
  {
    if (this.player == null) {
      return false;
    }
    this.player.startPlay();
    return true;
  }

  public boolean stopPlay()
  {
    if (this.player == null) {
      return false;
    }
    this.player.stopPlay();
    return true;
  }

  public Bitmap capturePicture()
  {
    if (this.player == null) {
      return null;
    }
    return this.player.capturePicture();
  }

  /**
   * Here the result comes from switchRecording itself, so false can also mean the core refused the
   * switch.
   */
  public boolean startRecording()
  {
    if (this.player == null) {
      return false;
    }
    return this.player.switchRecording(true);
  }

  public boolean stopRecording()
  {
    if (this.player == null) {
      return false;
    }
    return this.player.switchRecording(false);
  }

  /**
   * Returns null when there is no core, so callers must check before reading the time.
   */
  public Calendar getOsdTime()
  {
    if (this.player == null) {
      return null;
    }
    return this.player.getOsdTime();
  }

  public boolean startVoiceTalk()
  {
    if (this.player == null) {
      return false;
    }
    this.player.startVoiceTalk();
    return true;
  }

  public boolean stopVoiceTalk()
  {
    if (this.player == null) {
      return false;
    }
    this.player.stopVoiceTalk();
    return true;
  }

  public void setSoundEnabled(boolean enabled)
  {
    if (this.player == null) {
      return;
    }
    this.player.setSoundEnabled(enabled);
  }

  public boolean setFilePath(String path)
  {
    if (this.player == null) {
      return false;
    }
    return this.player.setFilePath(path);
  }

  public boolean pausePlayback()
  {
    if (this.player == null) {
      return false;
    }
    this.player.pausePlayback();
    return true;
  }

  public boolean resumePlayback()
  {
    if (this.player == null) {
      return false;
    }
    this.player.resumePlayback();
    return true;
  }

  public boolean playCloudRecord(EZCloudRecordFile recordFile)
  {
    if (this.player == null) {
      return false;
    }
    this.player.playCloudRecord(recordFile);
    return true;
  }

  /**
   * Plays the record's start-to-end span through playTimeRange. recordFile must be non-null
   * whenever a core exists.
   */
  public boolean playDeviceRecord(EZDeviceRecordFile recordFile)
  {
    if (this.player == null) {
      return false;
    }
    this.player.playTimeRange(recordFile.getStartTime(), recordFile.getEndTime());
    return true;
  }

  public boolean playTimeRange(Calendar startTime, Calendar endTime)
  {
    if (this.player == null) {
      return false;
    }
    this.player.playTimeRange(startTime, endTime);
    return true;
  }

  public boolean seekTo(Calendar time)
  {
    if (this.player == null) {
      return false;
    }
    // Returns the core's own result, so false covers both a missing core and a failed seek.
    return this.player.seekTo(time);
  }

  public boolean isPlaying()
  {
    if (this.player == null) {
      return false;
    }
    return this.player.isPlaying();
  }

  public boolean isRecordingActive()
  {
    if (this.player == null) {
      return false;
    }
    return this.player.isRecordingActive();
  }

  /**
   * Without a core the call returns silently rather than throwing either declared exception.
   */
  public void startDownload(boolean enabled, PlayWidget firstWidget, PlayWidget secondWidget)
    throws PlaySdkException, InnerException
  {
    if (this.player == null) {
      return;
    }
    this.player.startDownload(enabled, firstWidget, secondWidget);
  }

  public long getPlayTime()
  {
    if (this.player == null) {
      return 0L;
    }
    // Returns 0 when no core exists.
    return this.player.getPlayTime();
  }
}
