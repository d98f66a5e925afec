// Stand-in for the shortened OkHttp MediaType; hands on to okhttp3.MediaType.
package b;

import okhttp3.MediaType;

public final class t {
    final MediaType type;

    private t(MediaType type) {
        this.type = type;
    }

    public static t a(String s) {
        return new t(MediaType.parse(s));
    }
}
