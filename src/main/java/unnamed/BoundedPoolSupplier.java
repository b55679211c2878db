/*
 * Adapts a bounded JSON recycler pool to Supplier: each get passes the stored pool to
 * BoundedPool's static a and returns whatever that gives.
 */
package unnamed;

import com.fasterxml.jackson.core.util.JsonRecyclerPools;

import java.util.function.Supplier;

/**
 * Supplier that delegates to the given bounded JSON recycler pool.
 */
public final class BoundedPoolSupplier implements Supplier {

    /**
     * The pool is fixed at construction and passed unchanged to every call.
     */
    public final JsonRecyclerPools.BoundedPool pool;

    public BoundedPoolSupplier(JsonRecyclerPools.BoundedPool pool){
        this.pool = pool;
    }

    @Override
    public final Object get() {
        return JsonRecyclerPools.BoundedPool.a(pool);
    }
}
