/*
 * Checks that getVersionInfo reports the version of the Kotlin standard library found on the class
 * path.
 */
package app.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionalVersionProviderTest {

    @Test
    public void givesKotlinVersionOfClassPath() {
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), OptionalVersionProvider.getVersionInfo());
    }
}
