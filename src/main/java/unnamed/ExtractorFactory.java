/*
 * Creates a fresh extractor array on each call, choosing by type: 0 yields one container
 * extractor, and any other value yields one stream extractor built from a zero-time track output,
 * a default indexed source and the default reader spec.
 */
package unnamed;

public final class ExtractorFactory implements ExtractorProvider {
    public int type;

    public static void failCast() {
        // Always throws ClassCastException and never returns normally.
        throw new ClassCastException();
    }

    @Override
    public Extractor[] createExtractors() {
        switch (this.type) {
            case 0:
                return new Extractor[]{new ContainerExtractor(0)};
            default: {
                TrackOutput trackOutput = new TrackOutput(0L);
                BindingConfig defaultConfig = ValueBinding.defaultConfig;
                ValueBindingSource source = ValueBindingSource.DEFAULT;
                IndexedSource indexedSource = new IndexedSource(0, source);
                ReaderSpec readerSpec = ReaderSpecs.DEFAULT;
                return new Extractor[]{new StreamExtractor(1, 1, readerSpec, trackOutput, indexedSource)};
            }
        }
    }
}
