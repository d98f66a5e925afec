// Stands in for the mDNS library used below Android 4.1: not available here, so a() refuses
package javax.a;

import java.io.IOException;

public abstract class a_2 {
    public static a_2 a() throws IOException {
        throw new IOException("multicast DNS library not available; discovery runs on NsdManager");
    }

    public abstract void a(String type, e_2 listener);

    public abstract void b(String type, e_2 listener);

    public abstract void a(String type, String name, long timeoutMs);

    public abstract d_2 a(String type, String name);

    public abstract void close() throws IOException;
}
