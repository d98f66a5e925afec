/*
 * Fills statistics requests with a system name and device details and hands each one to its own
 * StatisticsThread, so the caller never waits for the upload.
 */
package com.videogo.stat;

import android.os.Build;

import com.videogo.net.params.PhoneRequest;
import com.videogo.net.params.PlayReport;

public class StatisticsReporter {

    /**
     * 上报本地播放器信息
     */
    public static void reportLocalInfo() {
        PhoneRequest request = new PhoneRequest();
        request.setSystemName("open_netstream_localinfo");
        request.setOs(String.valueOf(Build.VERSION.RELEASE));
        request.setPhoneType(Build.MODEL);
        new StatisticsThread(request).start();
    }

    /**
     * 上报播放
     * 
     * @param info 播放信息
     */
    public static void reportPlay(PlayReport info) {
        // A null report is dropped without starting a thread.
        if (info == null) {
            return;
        }
        info.setSystemName("open_netstream_play_main");
        new StatisticsThread(info).start();
    }

}
