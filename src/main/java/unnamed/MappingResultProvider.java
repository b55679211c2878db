/*
 * Value source that evaluates its upstream source and maps the deferred result through the mapper,
 * unless the session is cancelled.
 */
package unnamed;

public final class MappingResultProvider implements ValueSource {
    public final ValueSource upstream;
    public final IndexBoundsChecks mapper;

    public MappingResultProvider(ValueSource upstream, IndexBoundsChecks mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public final Object evaluate(SessionContext context, Environment2 streamer, int position) {
        if (context.isCancelled()) {
            // A cancelled context returns a wrapped error value with code -100 and never evaluates
            // upstream.
            return CacheMetaFactory.wrap(new ErrorValue(-100));
        }
        else {
            return MediaUtil.mapDeferred((Deferred)this.upstream.evaluate(context, streamer, position), new MappingStep(context, streamer, this.mapper));
        }
    }
}
