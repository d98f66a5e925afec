// Stands in for the stream library's playback parameters
package com.oblatix.stream;

public class PlaybackInfo {
    public String startTime;
}
