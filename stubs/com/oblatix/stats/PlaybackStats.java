// Stands in for the player library's playback statistics
package com.oblatix.stats;

public class PlaybackStats {
    public int timeoutStatus, errorStatus;
    public String mode;
}
