package unnamed;

/** Told when a background metadata step has finished. */
public interface MetadataCallbackContract {
    void onComplete();
}
