// Stand-in for the request library's progress-reporting request body.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a;

import java.io.IOException;

import b.z;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class a_2 extends z {
    private final b_2 listener;

    public a_2(z body, b_2 listener) {
        super(body);
        this.listener = listener;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.a(written, total);
            }
        });
        super.writeTo(counting);
        counting.flush();
    }
}
