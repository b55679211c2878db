/*
 * Outcome holder with a success flag, optional value and, on failure, an Exception; only error
 * stays writable.
 */
package unnamed;

public final class Result {
    public Exception error;
    public final boolean success;
    public final Object value;

    public Result(boolean z) {
        this.success = z;
        this.value = null;
    }

    public Result(Exception exc) {
        this.success = false;
        this.value = null;
        this.error = exc;
    }

    /**
     * A Boolean object binds here and yields success with that value, while a primitive boolean
     * picks Result(boolean) and an Exception picks Result(Exception).
     */
    public Result(Object obj) {
        this.success = true;
        this.value = obj;
    }

    public Result() {
        this.success = true;
        this.value = null;
    }

    public Result(boolean z, Comparable comparable, Exception exc) {
        this.success = z;
        this.value = comparable;
        this.error = exc;
    }

    public Result(boolean z, Object obj) {
        this.success = z;
        this.value = obj;
    }
}
