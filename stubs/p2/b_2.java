// Stand-in for the crash reporter's breadcrumb source interface (not served by any registry).
package p2;

public interface b_2 {
    void a(a_2 handler);
}
