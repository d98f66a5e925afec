// Stand-in for the shortened OkHttp RequestBody; hands on to okhttp3.RequestBody.
package b;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class z extends RequestBody {
    private final RequestBody body;

    protected z(RequestBody body) {
        this.body = body;
    }

    public static z a(t type, String content) {
        return new z(RequestBody.create(type.type, content));
    }

    public static z a(t type, File file) {
        return new z(RequestBody.create(type.type, file));
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
