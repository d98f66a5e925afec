// Stands in for the mDNS library's service listener: added, removed, resolved
package javax.a;

public interface e_2 {
    void a(c_2 event);

    void b(c_2 event);

    void c(c_2 event);
}
