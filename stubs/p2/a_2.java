// Stand-in for the crash reporter's breadcrumb handler interface (not served by any registry).
package p2;

public interface a_2 {
    void a(String breadcrumb);
}
