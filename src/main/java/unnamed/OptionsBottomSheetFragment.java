/*
 * Shows a bottom sheet that lists options loaded from an ItemStore in a ListView, with a footer
 * row and a confirm button. onViewCreated loads the items and hands that same list to a new
 * adapter. It then wires item clicks to a handler that holds both this fragment and the store. On
 * large screens, onResume adjusts the sheet behavior each time the fragment resumes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import np.NPFog;

public final class OptionsBottomSheetFragment extends BottomSheetDialogFragment {
    public OptionsAdapter adapter;
    public final ArrayList initialItems;
    public ArrayList items;

    public OptionsBottomSheetFragment(ArrayList initialItems) {
        this.initialItems = initialItems;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(NPFog.d(2100283846), container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // getDialog can return null, so the behavior change is applied only when a dialog exists.
        if (DeviceUtils.isLargeScreen(requireContext())) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.findViewById(NPFog.d(2099955995)));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        ItemStore itemStore = new ItemStore(context, 4);
        this.items = itemStore.loadItems();
        OptionsAdapter optionsAdapter = new OptionsAdapter(context);
        this.adapter = optionsAdapter;
        // The adapter shares this.items instead of a copy, so a change made through either
        // reference is seen by both.
        optionsAdapter.items = this.items;
        optionsAdapter.listener = new OptionClickHandler(this, itemStore);
        ListView listView = (ListView) view.findViewById(NPFog.d(2099957145));
        // The footer is added before setAdapter, the order that older ListView implementations
        // required for footers to appear.
        listView.addFooterView(getLayoutInflater().inflate(NPFog.d(2100283843), null));
        listView.setAdapter(this.adapter);
        ((Button) view.findViewById(NPFog.d(2099957131))).setOnClickListener(new ConfirmClickListener(this));
    }
}
