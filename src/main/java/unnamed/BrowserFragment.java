package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row (or the footer) of the favorites and recents list. */
public final class BrowserFragment extends RecyclerView.ViewHolder {
    public final BrowserState browserState;

    public BrowserFragment(BrowserState browserState, View view) {
        super(view);
        this.browserState = browserState;
    }

    public int getItemPosition() {
        return getBindingAdapterPosition();
    }
}
