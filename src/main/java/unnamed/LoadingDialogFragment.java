/*
 * Dialog fragment that shows a list without a title bar and then starts a background LoadTask.
 * onViewCreated hides a top view on tablets, connects the close button to a CloseListener, and
 * gives the RecyclerView a vertical LinearLayoutManager. The same view is hidden and then shown
 * again before the task is sent to TaskDispatcher.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import np.NPFog;

public class LoadingDialogFragment extends DialogFragment {

    public AccountSettingsFragment listAdapter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Window features must be requested before the dialog's content is set, which is why
            // this happens in onCreateDialog instead of later in the lifecycle.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(NPFog.d(2100283561), container, false);
        return itemView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This view stays hidden while the layout is set up and is shown again just before
        // LoadTask starts.
        this.getView().findViewById(NPFog.d(2099956496)).setVisibility(View.GONE);
        Context context = this.requireContext();

        View top = (View) view.findViewById(NPFog.d(2099956498));
        if (DeviceUtils.isTablet(context)) {
            top.setVisibility(View.GONE);
        }

        ImageButton closeButton = view.findViewById(NPFog.d(2099956504));
        closeButton.setOnClickListener(new CloseListener(this));

        RecyclerView ll = view.findViewById(NPFog.d(2099956505));
        // Vertical and not reversed, so the list items run top to bottom.
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ll.setLayoutManager(lm);

        this.getView().findViewById(NPFog.d(2099956496)).setVisibility(View.VISIBLE);
        LoadTask task = new LoadTask(this);
        TaskDispatcher.execute(task);
    }
}
