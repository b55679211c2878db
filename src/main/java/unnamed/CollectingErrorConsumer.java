/*
 * Consumer that feeds each value to an IOConsumer and keeps going when it fails. An IOException
 * goes through the mapper together with the current count as the item index, and the result is
 * added to a list held in the shared reference. The counter advances after every value, failed or
 * not, so the indexes match input order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class CollectingErrorConsumer
    implements Consumer {

    public final AtomicInteger counter;
    public final ExceptionMapper errorMapper;
    public final AtomicReference errors;
    public final IOConsumer delegate;

    public CollectingErrorConsumer(IOConsumer delegate, AtomicReference errors, ExceptionMapper errorMapper, AtomicInteger counter) {
        this.delegate = delegate;
        this.errors = errors;
        this.errorMapper = errorMapper;
        this.counter = counter;
    }

    @Override
	public final void accept(Object value) {
        IOConsumer delegate = this.delegate;
        AtomicInteger counter = this.counter;
        try {
            delegate.accept(value);
        } catch (IOException e) {
            AtomicReference errors = this.errors;
            // The list is created only on the first failure. A reference that is still null
            // afterwards therefore means no value failed.
            if (errors.get() == null) {
                errors.set(new ArrayList());
            }
            ((List) errors.get()).add((IOException) this.errorMapper.apply(Integer.valueOf(counter.get()), e));
        }
        counter.incrementAndGet();
    }
}
