/*
 * Builds a Firebase ComponentRuntime holding library version components and checks the user-agent
 * string that VersionedComponent assembles from them. Versions injected at build time come first,
 * and versions registered later with LibraryVersionSource are appended on each call.
 */
package app.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

    @Test
    public void joinsInjectedThenRegisteredVersions() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger reads = new AtomicInteger();
        // The value function runs lazily: it is not called at creation, and it has been called
        // exactly once by the time the agent is fetched.
        Component<?> fromContext = LibraryComponentFactory.contextComponent("pkg", c -> {
            reads.incrementAndGet();
            return c.getPackageName();
        });
        assertEquals(0, reads.get());
        // Runnable::run executes any background work on the test thread.
        ComponentRuntime container = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(LibraryComponentFactory.libraryComponent("sdk", "1.0"))
                .addComponent(LibraryComponentFactory.libraryComponent("sdk", "1.0"))
                .addComponent(fromContext)
                .addComponent(LibraryVersionComponent.component())
                .build();

        VersionedComponent agent = container.get(VersionedComponent.class);
        assertEquals(1, reads.get());
        String injected = agent.getUserAgent();
        Set<String> parts = new HashSet<>(Arrays.asList(injected.split(" ")));
        assertEquals(Set.of("sdk/1.0", "pkg/" + context.getPackageName()), parts);
        // The two identical sdk/1.0 components yield one entry, so duplicates collapse. The set
        // comparison allows any order.
        assertEquals(2, injected.split(" ").length);

        LibraryVersionSource.getInstance().registerVersion("late", "2");
        // The agent picks up a registration made after it was built, appended after a space.
        assertEquals(injected + " late/2", agent.getUserAgent());
    }
}
