// Stand-in for the component runtime's dependency (not served by any registry).
package k2;

public final class r_2 {
    final Class<?> type;
    final boolean set;

    private r_2(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    /** A required dependency on one instance of the type. */
    public static r_2 i(Class<?> type) {
        return new r_2(type, false);
    }

    /** A dependency on the set of instances of the type, which may be empty. */
    public static r_2 m(Class<?> type) {
        return new r_2(type, true);
    }
}
