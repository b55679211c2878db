package unnamed;

import android.view.View;

/** The search dialog's select button: the results switch to selection mode. */
public final class SearchSelectButtonListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public SearchSelectButtonListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showResultsView();
    }
}
