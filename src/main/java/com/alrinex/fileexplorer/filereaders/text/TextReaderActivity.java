/*
 * Reads a text file into a list of lines and shows them in a ListView through TextLineAdapter. The
 * lines are decoded with a charset taken from a preference or found by detection. The menu opens
 * the editor, passing a TextDocument through the static pendingTextDocument. It also offers
 * sharing, opening in another app, and pickers for encoding and font size. Each picker is started
 * with its own result code, 101 for encoding and 102 for font size, and onActivityResult tells
 * them apart by that code. When the editor returns RESULT_OK the file is read again. The handoff
 * field is cleared when the user goes home and in onDestroy.
 */
package com.alrinex.fileexplorer.filereaders.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinex.common.AppLog;
import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Metadata;
import unnamed.ProtocolType;
import com.alrinex.apps.fileexplorerfree.R;
import unnamed.PreferencesUtils;
import com.alrinex.fileexplorer.filereaders.FileReaderActivity;
import unnamed.CacheMetaFactory;
import com.alrinex.fileexplorer.ui.widget.PickerActivity;
import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

/**
 * Shows a text file as a list of lines. Remote files are read from their cached local copy. The
 * encoding and font size choices persist in the app's preferences.
 */
public class TextReaderActivity extends FileReaderActivity {
	
	private Metadata fileMetadata;
	private Metadata parentMetadata;
	private ServerInfo accountInfo;
	/**
	 * Detected once in onCreate and passed to the editor, so a save keeps the file's original line
	 * ending.
	 */
	private String lineSeparator;
	/**
	 * readLines decodes with this field, so it must be set before any read.
	 */
	private Charset charset;
	private String filePath;
	private List<String> lines;
	/**
	 * Static handoff to TextEditorActivity. It is set in openEditor, read in the editor's
	 * onCreate, and reset to null on home and in onDestroy.
	 */
	public static TextDocument pendingTextDocument = null;
	private TextLineAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.text_reader_activity);
	    if (getActionBar()!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			getActionBar().setHomeAsUpIndicator(R.drawable.back);
		}
	    
	    //Set up args
	    parentMetadata = (Metadata) getIntent().getParcelableExtra(AppConstants.EXTRA_PARENT_METADATA);
	    fileMetadata = (Metadata) getIntent().getParcelableExtra(AppConstants.EXTRA_FILE_METADATA);
	    accountInfo = (ServerInfo) getIntent().getParcelableExtra(AppConstants.EXTRA_CONNECTION_INFO);
	    
	    //Get path for streaming content
	    if (ProtocolType.ProtocolTypeLocal.equals(accountInfo.protocolType)) {
			filePath = fileMetadata.getPath();
		} else {
			Metadata localMetadata = CacheMetaFactory.getCacheMetadata(this, fileMetadata, accountInfo, false);
			filePath = localMetadata.getPath();
		}
	    
	    //Set title
	    setTitle(fileMetadata.getName());
	    
	    //Get the encoding from preferences
	    String encoding = PreferencesUtils.getString(this, "TEXT_ENCODING");
	    // "Automatic" runs detection. Any other stored name is tried with Charset.forName. If that
	    // name is unknown, the charset stays null and the check below falls back to detection, and
	    // the same happens when nothing is stored.
	    if (encoding != null) {
	    	if ("Automatic".equals(encoding)) {
	    		charset = detectCharset(filePath);
	    	} else {
	    		try {
	    			charset = Charset.forName(encoding);
	    		} catch(Exception e) {}
	    	}
	    }
	    if (charset == null) {
	    	charset = detectCharset(filePath);
	    }
	    
	    // The charset has to be settled before this point, because readLines reads the charset
	    // field.
	    lineSeparator = detectLineEnding(filePath);
	    lines = readLines(filePath);
	    ListView lv = (ListView) findViewById(R.id.text_reader_listview);
	    adapter = new TextLineAdapter(this, lines);
	    lv.setAdapter(adapter);
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.text_option_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.text_menu_edit) {
			openEditor();
		} else if (id == R.id.text_menu_share) {
			String mime_type = getMimeType(filePath);
			shareFile(filePath, mime_type);
		} else if (id == R.id.text_menu_actions) {
			// Only opens its submenu
		} else if (id == R.id.text_menu_open_in) {
			String mimeType = getMimeType(filePath);
			openIn(filePath, mimeType);
		} else if (id == R.id.text_menu_encoding) {
			showEncodingPicker();
		} else if (id == R.id.text_menu_font_size) {
			showFontSizePicker();
		} else if (id == android.R.id.home) {
			pendingTextDocument = null;
			finish();
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pendingTextDocument = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			reloadLines();
		} else if (resultCode == 101) {
			PickerItem item = (PickerItem) data.getSerializableExtra(AppConstants.EXTRA_PICKER_SELECTED_ITEM);
			String encoding = (String) item.getData();
			// The word "Automatic" is stored rather than the detected name, so detection runs
			// again each time a file is opened.
			if ("Automatic".equals(encoding)) {
				charset = detectCharset(filePath);
				PreferencesUtils.putString(this, "TEXT_ENCODING", "Automatic");
				reloadLines();
			} else {
				try {
					Charset cs = Charset.forName(encoding);
					charset = cs;
					PreferencesUtils.putString(this, "TEXT_ENCODING", encoding);
					// The charset, the stored preference and the list change only when forName
					// accepts the name. An unknown name leaves everything as it was.
					reloadLines();
				} catch(Exception e) {}
			}
		} else if (resultCode == 102) {
			PickerItem item = (PickerItem) data.getSerializableExtra(AppConstants.EXTRA_PICKER_SELECTED_ITEM);
			String fontSize = (String) item.getData();
			PreferencesUtils.putString(this, "FONT_SIZE", fontSize);
			// A font size change only needs a re-render, not a new read of the file.
			adapter.setFontSize(Float.parseFloat(fontSize));
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Uses the current charset field. The line separator is not detected again.
	 */
	private void reloadLines() {
		lines = readLines(filePath);
		adapter.setLines(lines);
		adapter.notifyDataSetChanged();
	}
	
	private void showFontSizePicker() {
		ArrayList<PickerItem> sizeItems = new ArrayList<PickerActivity.PickerItem>();
		String selectedSize = PreferencesUtils.getString(this, "FONT_SIZE");
		if (selectedSize == null) {
			// "16" matches the adapter's built-in default, so the checked item agrees with what is
			// shown.
			selectedSize = "16";
		}
		// Builds 29 items, sizes 12 to 40. A stored value outside that range leaves no item
		// checked.
		for(int i=12;i<=40;i++) {
			PickerItem item = new PickerItem();
			String sizeStr = String.valueOf(i);
			item.setName(sizeStr);
			item.setData(sizeStr);
			if (selectedSize.equals(sizeStr)) {
				item.setSelected(true);
			}
			sizeItems.add(item);
		}
		Intent intent = new Intent();
		intent.setClass(this, PickerActivity.class);
		intent.putExtra(AppConstants.EXTRA_PICKER_RESULT_CODE, 102);
		intent.putExtra(AppConstants.EXTRA_PICKER_ITEMS, sizeItems);
		startActivityForResult(intent, 0);
	}
	
	private void showEncodingPicker() {
		ArrayList<PickerItem> charsetItems = new ArrayList<PickerActivity.PickerItem>();
		
		String selectedEncoding = PreferencesUtils.getString(this, "TEXT_ENCODING");
		PickerItem autoItem = new PickerItem();
		autoItem.setName("Automatic");
		autoItem.setData("Automatic");
		// A missing preference marks Automatic, which matches onCreate, where a missing preference
		// also leads to detection.
		if (selectedEncoding == null || "Automatic".equals(selectedEncoding)) {
			autoItem.setSelected(true);
		}
		charsetItems.add(autoItem);
		Collection<Charset> allCharsets = Charset.availableCharsets().values();
		for(Charset charset : allCharsets) {
			PickerItem item = new PickerItem();
			item.setName(charset.displayName());
			// The canonical name is what comes back in the result and gets stored. The display
			// name is only shown in the picker.
			item.setData(charset.name());
			if (charset.name().equals(selectedEncoding)) {
				item.setSelected(true);
			}
			charsetItems.add(item);
		}
		Intent intent = new Intent();
		intent.setClass(this, PickerActivity.class);
		intent.putExtra(AppConstants.EXTRA_PICKER_RESULT_CODE, 101);
		intent.putExtra(AppConstants.EXTRA_PICKER_ITEMS, charsetItems);
		startActivityForResult(intent, 0);
	}
	
	private void openEditor() {
		Intent intent = new Intent();
		intent.setClass(this, TextEditorActivity.class);
		intent.putExtra(AppConstants.EXTRA_FILE_METADATA, fileMetadata);
		intent.putExtra(AppConstants.EXTRA_PARENT_METADATA, parentMetadata);
		intent.putExtra(AppConstants.EXTRA_CONNECTION_INFO, accountInfo);
		
		TextDocument textInfo = new TextDocument();
		textInfo.setCharsetName(charset.name());
		textInfo.setLines(lines);
		textInfo.setLineSeparator(lineSeparator);
		
		// Hand the editor a window of lines around the visible position
		ListView listView = (ListView) findViewById(R.id.text_reader_listview);
		int distance = 300;
		int start = listView.getFirstVisiblePosition();
		start = start - distance;
		if (start < 0) {
			start = 0;
		}
		int end = listView.getFirstVisiblePosition();
		end = end + distance;
		if (end < lines.size()) {
		} else {
			if (lines.size() > 0) {
				end = lines.size() - 1;
			} else {
				end = 0;
			}
		}
		
		textInfo.setStartLine(start);
		textInfo.setEndLine(end);
		textInfo.setLastVisibleLine(listView.getLastVisiblePosition());
		
		pendingTextDocument = textInfo;
		startActivityForResult(intent, 0);
	}
	
	/**
	 * On an IOException the error is logged and an empty list is returned, so the adapter never
	 * receives null. closeQuietly also copes with a stream that was never opened.
	 */
	private List<String> readLines(String filePath) {
		FileInputStream stream = null;
		List<String> result = null;
		try {
			stream = new FileInputStream(filePath);
			result = IOUtils.readLines(stream, charset);
		} catch (IOException e) {
			AppLog.log(e);
		} finally {
			IOUtils.closeQuietly(stream);
		}
		if (result == null) {
			result = new ArrayList<String>();
		}
		return result;
	}
	
	/**
	 * CRLF is the default when the file cannot be opened or is empty. Otherwise the first token
	 * before "\n" decides the result. For example, "a\r\nb" gives CRLF, and "a\nb" gives LF. A
	 * file with no "\n" at all gives LF unless the whole file ends with "\r".
	 */
	private String detectLineEnding(String filePath) {
		String result = "\r\n";
		try {
			Scanner scanner = new Scanner(new File(filePath));
			scanner.useDelimiter("\n");
			
			if (scanner.hasNext()) {
				String firstLine = scanner.next();
				if (firstLine.endsWith("\r")) {
					result = "\r\n";
				} else {
					result = "\n";
				}
			}
		} catch(IOException e) {
		}
		return result;
	}
	
	/**
	 * The detector returns null when it cannot decide on an encoding. In that case, and also when
	 * the detected name is unsupported, the result falls back to US-ASCII, so callers always get a
	 * charset.
	 */
	private Charset detectCharset(String filePath) {
		BufferedInputStream bis = null;
		String encoding = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(filePath));
			encoding = org.mozilla.universalchardet.UniversalDetector.detectCharset(bis);
		} catch (IOException e) {
			AppLog.log(e);
		} finally {
			IOUtils.closeQuietly(bis);
		}
		Charset result = null;
		if (encoding != null) {
			try {
				result = Charset.forName(encoding);
			} catch (UnsupportedCharsetException e) {
				AppLog.log("Unsupported Charset: " + encoding);
			}
		}
		if (result == null) {
			result = Charset.forName("US-ASCII");
		}
		return result;
	}
	
	private String getMimeType(String filePath) {
    	String mime_type = unnamed.FileUtils.getMimeType(filePath);
    	if (mime_type == null) {
    		// A wildcard text type still lets share and open-in targets match when the file's MIME
    		// type is unknown.
    		mime_type = "text/*";
    	}
    	return mime_type;
	}

	/**
	 * Holds the caller's list by reference. After setLines or setFontSize the caller has to call
	 * notifyDataSetChanged for the change to show. The font size starts from the FONT_SIZE
	 * preference, or 16 when none is stored.
	 */
	public class TextLineAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> lines;
		private float fontSize = 16;
		public TextLineAdapter(Context context, List<String> data) {
			inflater = (LayoutInflater) LayoutInflater.from(context);
			lines = data;
			//Set text size
		    String fontSizeStr = PreferencesUtils.getString(context, "FONT_SIZE");
		    if (fontSizeStr != null) {
		    	float fs = Float.parseFloat(fontSizeStr);
		    	fontSize = fs;
		    }
		}
		public void setLines(List<String> data) {
			lines = data;
		}
		
		public void setFontSize(float fontSize) {
			this.fontSize = fontSize;
		}
		
		@Override
		public int getCount() {
			return lines.size();
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The text size is applied on every bind, so a changed size also
			// reaches recycled rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.text_list_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.text_list_item_textview);
			String str = lines.get(position);
			
			textView.setText(str);
			textView.setTextSize(fontSize);
			return convertView;
		}
		
	}
	
}
