package app.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import k2.ComponentContainer;
import k2.c_2;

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
        c_2<?> fromContext = LibraryComponentFactory.contextComponent("pkg", c -> {
            reads.incrementAndGet();
            return c.getPackageName();
        });
        assertEquals(0, reads.get());
        ComponentContainer container = new ComponentContainer(List.of(
                c_2.c(Context.class).e(c -> context).c(),
                LibraryComponentFactory.libraryComponent("sdk", "1.0"),
                LibraryComponentFactory.libraryComponent("sdk", "1.0"),
                fromContext,
                LibraryVersionComponent.component()));

        VersionedComponent agent = container.b(VersionedComponent.class);
        assertEquals(1, reads.get());
        String injected = agent.getUserAgent();
        Set<String> parts = new HashSet<>(Arrays.asList(injected.split(" ")));
        assertEquals(Set.of("sdk/1.0", "pkg/" + context.getPackageName()), parts);
        assertEquals(2, injected.split(" ").length);

        LibraryVersionSource.getInstance().registerVersion("late", "2");
        assertEquals(injected + " late/2", agent.getUserAgent());
    }
}
