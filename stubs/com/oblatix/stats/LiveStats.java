// Stands in for the player library's live-view statistics
package com.oblatix.stats;

public class LiveStats {
    public float slightLatency, middleLatency, seriousLatency;
    public int timeoutStatus, errorStatus;
    public String mode;
}
