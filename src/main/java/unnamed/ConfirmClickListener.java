/*
 * Handles the confirm click of an ActionDialog. When the dialog has a holder and its settings are
 * enabled, it shows progress on the holder's ActionFragment, reveals a progress bar and submits a
 * ProgressTask with the current query to the fragment's executor. The dialog is dismissed in every
 * case.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import np.NPFog;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ActionDialog owner;

    public ConfirmClickListener(ActionDialog actionDialog) {
        this.owner = actionDialog;
    }

    @Override
    public final void onClick(View view) {
        ActionDialog actionDialog = this.owner;
        DialogHolder dialogHolder = actionDialog.holder;
        if (dialogHolder != null) {
            boolean enabled = actionDialog.settings.enabled;
            ActionFragment actionFragment = (ActionFragment) dialogHolder.fragment;
            if (enabled) {
                actionFragment.showProgress();
                String query = actionFragment.query;
                View view2 = actionFragment.getView();
                ProgressBar progressBar = (ProgressBar) view2.findViewById(NPFog.d(2099957189));
                // 0 is View.VISIBLE; the bar becomes visible before the task is submitted, so it
                // shows while the task runs.
                progressBar.setVisibility(0);
                actionFragment.executor.submit(new ProgressTask(actionFragment, query, view2, progressBar));
            }
        }
        actionDialog.dismiss();
    }
}
