package unnamed;

/**
 * Sink for the chunks of a streamed transfer; a null chunk marks the end. Returns false to stop.
 */
public interface TransferTarget {
    boolean write(byte[] chunk);
}
