/*
 * Shows a single-choice list of items passed in through the launching intent and sends the chosen
 * one back to the caller. onCreate reads the picker type and a serialized list of PickerItem from
 * the intent extras, sets the title from the type, and binds the list to PickerAdapter. Tapping a
 * row clears every item's selected flag, marks the tapped item and redraws, so the adapter shows a
 * check image on that row alone. The OK handler puts the selected item into a result intent and
 * uses the picker type as the result code.
 */
package com.alrinex.fileexplorer.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.R;

import java.io.Serializable;
import java.util.List;

public class PickerActivity extends Activity {

	/**
	 * The adapter holds this same list instance, so flags set here are what it draws on the next
	 * redraw.
	 */
	private List<PickerItem> items;
	/**
	 * Stays null until a row is tapped; if it is still null, the OK handler sets no result.
	 */
	private PickerItem selectedItem;
	private int mode;
	private PickerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_activity);

		mode = getIntent().getIntExtra(AppConstants.EXTRA_PICKER_TYPE, 0);
		// Unchecked cast; the caller must put a List of PickerItem under this extra, because a
		// null list makes getCount and the click loop throw NullPointerException.
		items = (List<PickerItem>) getIntent().getSerializableExtra(AppConstants.EXTRA_PICKER_ITEMS);
		
		updateTitle();

		adapter = new PickerAdapter(this, items);

		AdapterView.OnItemClickListener icl = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag first keeps at most one item selected at a time.
				for (PickerItem item : items) {
					item.setSelected(false);
				}

				selectedItem = items.get(position);
				selectedItem.setSelected(true);
				adapter.notifyDataSetChanged();
			}
		};

		ListView listview = (ListView) findViewById(R.id.picker_dialog_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(icl);

	}

	public void onClickOKButton(View view) {
		if (selectedItem != null) {
			Intent intent = new Intent();
			intent.putExtra(AppConstants.EXTRA_PICKER_SELECTED_ITEM, selectedItem);
			// The result code is the picker type read in onCreate rather than RESULT_OK, so a
			// caller can tell which picker answered.
			setResult(mode, intent);
			finish();
		}
		finish();
	}

	public void onClickCancelButton(View view) {
		finish();
	}

	public class PickerAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<PickerItem> items;

		public PickerAdapter(Context context, List<PickerItem> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// A recycled row is reused as it is; only its text and image are rebound below.
				view = inflater.inflate(R.layout.picker_item, null);
			}

			PickerItem item = items.get(position);

			TextView textView = (TextView) view.findViewById(R.id.picker_dialog_item_textview);
			textView.setText(item.getName());

			ImageView imageView = (ImageView) view.findViewById(R.id.picker_dialog_item_imageview);
			if (item.isSelected()) {
				imageView.setImageResource(R.drawable.select);
			} else {
				// Resource id 0 clears the image, so a recycled row does not keep a check mark
				// from an earlier item.
				imageView.setImageResource(0);
			}

			return view;
		}

	}

	/**
	 * Serializable so that lists of items can travel in intent extras; any value stored in data
	 * must also be serializable, or writing the extra fails.
	 */
	public static class PickerItem implements Serializable {
		private String name;
		private Object data;
		private boolean selected;

		public String getName() {
			return name;
		}

		public Object getData() {
			return data;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
	
	private void updateTitle() {
		// Any type other than the two cases below keeps this generic title.
		int title_id = R.string.picker_title;
		// 101: encoding picker, 102: font size picker
		switch (mode) {
		case 101:
			title_id = R.string.picker_title_encoding;
			break;
		case 102:
			title_id = R.string.picker_title_font_size;
			break;
		}
		setTitle(getResources().getString(title_id));
	}
}
