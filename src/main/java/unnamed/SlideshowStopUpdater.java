package unnamed;

/** The slideshow reached its last image with repeat off: the show closes, back to the gallery. */
public final class SlideshowStopUpdater implements Runnable {
    public final SlideshowFragment fragment;

    public SlideshowStopUpdater(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
