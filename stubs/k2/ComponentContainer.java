// Stand-in for the component runtime's container (not served by any registry): runs the given
// components' factories with itself as the container.
package k2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ComponentContainer implements e_2 {
    private final List<c_2<?>> components;

    /** Refuses a component whose required dependency none of the components provides. */
    public ComponentContainer(List<c_2<?>> components) {
        this.components = components;
        for (c_2<?> component : components) {
            for (r_2 dependency : component.dependencies) {
                if (!dependency.set && find(dependency.type) == null) {
                    throw new IllegalArgumentException(
                            component.type.getName() + " needs " + dependency.type.getName() + ", which nothing provides");
                }
            }
        }
    }

    private c_2<?> find(Class<?> type) {
        for (c_2<?> component : components) {
            if (!component.set && component.type == type) {
                return component;
            }
        }
        return null;
    }

    @Override
    public <T> T b(Class<T> type) {
        c_2<?> component = find(type);
        return component == null ? null : type.cast(component.factory.apply(this));
    }

    @Override
    public <T> Set<T> g(Class<T> type) {
        Set<T> instances = new HashSet<>();
        for (c_2<?> component : components) {
            if (component.set && component.type == type) {
                instances.add(type.cast(component.factory.apply(this)));
            }
        }
        return instances;
    }
}
