package unnamed;

import android.view.View;

import java.util.ArrayList;

/** The search dialog's delete button: asks, then deletes the selected results. */
public final class SearchDeleteButtonListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public SearchDeleteButtonListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmDelete(new ArrayList(fragment.fileAdapter.selected));
    }
}
