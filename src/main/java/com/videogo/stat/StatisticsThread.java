/*
 * Uploads one statistics request on a separate thread at the lowest priority.
 */
package com.videogo.stat;

import android.os.Process;

import com.videogo.net.params.BaseRequest;

/**
 * 以最低优先级上报统计信息的线程
 */
public class StatisticsThread extends Thread {
    private BaseRequest request;

    public StatisticsThread(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        super.run();
        // The priority is set inside run so that it applies to this thread and not to the caller.
        // The upload's return value is discarded.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        StatisticsUploader.upload(request);
    }

}
