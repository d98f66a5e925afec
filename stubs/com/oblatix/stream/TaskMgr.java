// Stands in for the stream library's task manager: one worker looper and the streams it makes
package com.oblatix.stream;

public class TaskMgr {
    private final TaskExecutor executor = new TaskExecutor();

    public TaskExecutor getExecutor() {
        return executor;
    }

    public Stream createStream(StreamInfo info) {
        return new Stream(info, null);
    }

    /** url: a local file, or a name the camera host serves. */
    public Stream createStream(String url) {
        return new Stream(null, url);
    }
}
