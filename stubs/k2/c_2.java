// Stand-in for the component runtime's component and its builder (not served by any registry).
package k2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class c_2<T> {
    final Class<T> type;
    final boolean set;
    final List<r_2> dependencies;
    final Function<e_2, T> factory;

    private c_2(Class<T> type, boolean set, List<r_2> dependencies, Function<e_2, T> factory) {
        this.type = type;
        this.set = set;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /** A component that provides the one instance of the type. */
    public static <T> Builder<T> c(Class<T> type) {
        return new Builder<>(type, false);
    }

    /** A component that adds an instance to the set of the type. */
    public static <T> Builder<T> m(Class<T> type) {
        return new Builder<>(type, true);
    }

    /** A component that adds the given value to the set of the type. */
    public static <T> c_2<T> l(T value, Class<T> type) {
        return m(type).e(container -> value).c();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean set;
        private final List<r_2> dependencies = new ArrayList<>();
        private Function<e_2, T> factory;

        private Builder(Class<T> type, boolean set) {
            this.type = type;
            this.set = set;
        }

        public Builder<T> b(r_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> e(Function<e_2, T> factory) {
            this.factory = factory;
            return this;
        }

        public c_2<T> c() {
            return new c_2<>(type, set, dependencies, factory);
        }
    }
}
