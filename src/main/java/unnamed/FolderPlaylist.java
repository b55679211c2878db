package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A cloud drive's list of playable versions of a video. */
public final class FolderPlaylist {
    public final List items = new ArrayList();
}
