/*
 * Provider subtype that adds no methods to javax.inject.Provider.
 */
package inject;

import javax.inject.Provider;

public interface InjectProvider<T> extends Provider<T> {}
