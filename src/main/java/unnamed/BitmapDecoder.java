package unnamed;

/**
 * Told how a transfer that a provider runs for a screen ended.
 */
public abstract class BitmapDecoder {
    public abstract void onTransferResult(LoadStatus status, Object result);
}
