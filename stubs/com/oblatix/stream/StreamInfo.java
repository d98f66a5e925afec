// Stands in for the stream library's stream parameters
package com.oblatix.stream;

public class StreamInfo {
    public int timeout;
    public String deviceSn;
    public int channelNo;
    public String keyHash;
    public int flags;
}
