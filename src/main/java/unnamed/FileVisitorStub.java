package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;

/**
 * No-op callbacks: onEvent only checks that the event is non-null, and visitFileFailed ignores the
 * IOException and returns CONTINUE so a file tree walk skips the entry instead of aborting.
 */
public final class FileVisitorStub implements EventCallback, FileVisitCallback {
    @Override // unnamed.EventCallback
    public final void onEvent(Event event, int i) {
        event.getClass();
    }

    @Override // unnamed.FileVisitCallback
    public final Object visitFileFailed(Path path, IOException iOException) {
        return FileVisitResult.CONTINUE;
    }
}
