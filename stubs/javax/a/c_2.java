// Stands in for the mDNS library's service event: type, name, info
package javax.a;

public abstract class c_2 {
    public abstract String b();

    public abstract String c();

    public abstract d_2 d();
}
