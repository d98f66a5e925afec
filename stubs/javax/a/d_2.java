// Stands in for the mDNS library's service info
package javax.a;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

public abstract class d_2 {
    public abstract String d();
    public abstract InetAddress f();
    public abstract InetAddress g();
    public abstract InetAddress[] h();
    public abstract Inet4Address[] i();
    public abstract Inet6Address[] j();
    public abstract String k();
    public abstract String l();
    public abstract byte[] n();
    public abstract String o();
    public abstract String q();
    public abstract String r();
    public abstract String s();
}
