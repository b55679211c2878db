package unnamed;

/**
 * A runtime exception indicating an unexpected state.
 */
public final class UnexpectedStateException extends IllegalStateException {}
