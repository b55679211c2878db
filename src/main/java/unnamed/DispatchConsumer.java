/*
 * Acceptor that casts each item to a Visitor and calls its visit with the source's context and
 * with the options and listener fixed at construction. An item that is not a Visitor throws
 * ClassCastException.
 */
package unnamed;

public final class DispatchConsumer implements Acceptor
{
    public final ProcessorContext source;
    public final PeriodId options;
    public final ProcessorListener listener;

    public DispatchConsumer(ProcessorContext source, PeriodId options, ProcessorListener listener) {
        this.source = source;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public final void accept(Object item) {
        ((Visitor) item).visit(this.source.context, this.options, this.listener);
    }
}
