package unnamed;

import android.view.View;

import java.util.ArrayList;

/** The search dialog's copy button: the selected results are copied to a picked folder. */
public final class SearchCopyButtonListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public SearchCopyButtonListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pickDestination(new ArrayList(fragment.fileAdapter.selected));
    }
}
