// Stand-in for the component runtime's container interface (not served by any registry).
package k2;

import java.util.Set;

public interface e_2 {
    <T> T b(Class<T> type);

    <T> Set<T> g(Class<T> type);
}
