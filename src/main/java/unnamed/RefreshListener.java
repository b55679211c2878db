/*
 * Answers a swipe-to-refresh gesture by asking the fragment to reload its content.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: the browser lists its folder again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FileListFragment fragment;
    public final SwipeRefreshLayout layout;

    public RefreshListener(FileListFragment fragment, SwipeRefreshLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden before the reload starts, so it never waits for the reload to end.
        layout.setRefreshing(false);
        fragment.refreshContent();
    }
}
