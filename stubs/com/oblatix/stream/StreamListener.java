// Stands in for the stream library's listener of a stream's bytes
package com.oblatix.stream;

public interface StreamListener {
    /** type 1: the stream's 40-byte header, 2: stream data, 3: end of the stream (len 0). */
    void onData(int type, byte[] data, int len);
}
