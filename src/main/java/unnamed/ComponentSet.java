/*
 * Creates one AuthProvider from the config and options and passes that same instance to a
 * StoreReader and to a StoreWriter built with 2, so all three share it.
 */
package unnamed;

public final class ComponentSet {
	public final AuthProvider store;

	public final StoreReader reader;

	public final StoreWriter writer;

	public ComponentSet(StoreConfig config, StoreOptions options) {
		var hostInfo = HostInfo.INSTANCE;
		var tstore = new AuthProvider(config, options);
		// store is assigned before reader and writer are built because both receive it.
		this.store = tstore;
		this.reader = new StoreReader(this.store);
		var writer = new StoreWriter(this.store, 2);
		this.writer = writer;
	}
}
