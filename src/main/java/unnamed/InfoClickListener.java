/*
 * Serves two roles, chosen by constructor. For a search result it opens a details sheet with the
 * fragment's server and the item. For the video player it swaps the playback engine and plays the
 * same source address again.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/** "Info" on a search result: its details sheet; the video player's decoder switch. */
public final class InfoClickListener implements MenuItem.OnMenuItemClickListener, android.view.View.OnClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;
    public final com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity player;

    public InfoClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
        this.player = null;
    }

    /**
     * kind is not stored, and fragment and item stay null, so onMenuItemClick must not be reached
     * through an instance built here.
     */
    public InfoClickListener(com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity player, int kind) {
        this.fragment = null;
        this.item = null;
        this.player = player;
    }

    /**
     * The video player's decoder label (hardware or software): a tap plays the same address on
     * the other engine.
     */
    @Override
    public void onClick(android.view.View view) {
        // The address is read before releasing, since either branch restarts the other engine from
        // this same url.
        String url = player.sourceUrl;
        if (player.exoPlayer != null) {
            player.releasePlayer(null);
            player.loadWithMpv(url);
        } else if (player.mpvView != null) {
            player.stopPlayback(null);
            com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity.loadPlayer(player, url);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FileDetailsDialogFragment details = new FileDetailsDialogFragment();
        details.serverInfo = fragment.serverInfo;
        details.metadata = item;
        details.show(fragment.getParentFragmentManager(), "FileInfoFragment");
        return true;
    }
}
