// Stands in for the stream library's converter that writes a stream to a file: the header with the first data, then the data, passed through to the callback
package com.oblatix.stream;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SystemTransform {
    public interface a_2 {
        void onData(int handle, byte[] data, int offset, int length);

        void onError(int handle, int error);

        void onDataEnd(int handle);
    }

    private static class Converter {
        byte[] header, key;
        a_2 callback;
        boolean running, headerDue;
    }

    private static final Map<Integer, Converter> converters = new HashMap<>();
    private static int lastHandle;

    /** Returns the handle, 0 on failure. */
    public static synchronized int create(byte[] header, int length, int type, a_2 callback) {
        if (header == null || callback == null || length > header.length) return 0;
        Converter c = new Converter();
        c.header = Arrays.copyOf(header, length);
        c.callback = callback;
        converters.put(++lastHandle, c);
        return lastHandle;
    }

    /** The key must be bits long. */
    public static synchronized int setEncryptKey(int handle, int type, byte[] key, int bits) {
        Converter c = converters.get(handle);
        if (c == null || key == null || key.length * 8 != bits) return -1;
        c.key = key;
        return 0;
    }

    /** The header goes out ahead of the first data. */
    public static synchronized int start(int handle) {
        Converter c = converters.get(handle);
        if (c == null) return -1;
        c.running = c.headerDue = true;
        return 0;
    }

    public static synchronized int inputData(int handle, byte[] data, int length) {
        Converter c = converters.get(handle);
        if (c == null || !c.running) return -1;
        if (c.headerDue) c.callback.onData(handle, c.header, 0, c.header.length);
        c.headerDue = false;
        c.callback.onData(handle, data, 0, length);
        return 0;
    }

    public static synchronized int stop(int handle) {
        Converter c = converters.get(handle);
        if (c == null) return -1;
        c.running = false;
        c.callback.onDataEnd(handle);
        return 0;
    }

    public static synchronized int release(int handle) {
        return converters.remove(handle) != null ? 0 : -1;
    }
}
