package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * In a grid, the header and footer rows span the full width; files take the size the previous
 * lookup gives.
 */
public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final FolderAdapter adapter;
    public final GridLayoutManager manager;
    public final GridLayoutManager.SpanSizeLookup previous;

    public HeaderSpanSizeLookup(FolderAdapter adapter, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup previous) {
        this.adapter = adapter;
        this.manager = manager;
        this.previous = previous;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isHeader(position) || adapter.isFooter(position)) {
            return manager.getSpanCount();
        }
        return previous == null ? 1 : previous.getSpanSize(position);
    }
}
