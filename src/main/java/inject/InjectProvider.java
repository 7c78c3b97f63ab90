package inject;

import provider.Provider;

public interface InjectProvider<T> extends Provider<T> {}
