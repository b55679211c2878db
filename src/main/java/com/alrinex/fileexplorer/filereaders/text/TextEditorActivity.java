/*
 * Lets the user edit a text document and save it back to where it came from. TextReaderActivity
 * hands the document over through its static pendingTextDocument field, so that field must be set
 * before this activity is created. Saving runs on an AsyncTask that writes the lines with the
 * document's own line separator and charset. A local file is written in place; any other file is
 * written to its cache copy and then moved to the parent folder through a RemoteFileProvider. On
 * success the activity returns RESULT_OK and finishes, which makes the reader load the file again.
 */
package com.alrinex.fileexplorer.filereaders.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.alrinex.common.AppLog;
import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Metadata;
import unnamed.ProtocolType;
import com.alrinex.apps.fileexplorerfree.R;
import unnamed.PreferencesUtils;
import unnamed.CharClass;
import com.alrinex.fileexplorer.filereaders.FileReaderActivity;
import unnamed.CacheMetaFactory;
import unnamed.RemoteFileProvider;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class TextEditorActivity extends FileReaderActivity {
	
	private Metadata fileMetadata;
	private Metadata parentMetadata;
	private ServerInfo accountInfo;
	/**
	 * Built from the document's charset name, so the bytes written on save use the same encoding
	 * the reader used to decode the file.
	 */
	private Charset charset;
	private TextDocument textDocument;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
	    
	    if (getActionBar()!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			getActionBar().setHomeAsUpIndicator(R.drawable.back);
		}
	    setContentView(R.layout.text_editor_activity);
	    
	    //Set up args
	    parentMetadata = (Metadata) getIntent().getParcelableExtra(AppConstants.EXTRA_PARENT_METADATA);
	    fileMetadata = (Metadata) getIntent().getParcelableExtra(AppConstants.EXTRA_FILE_METADATA);
	    accountInfo = (ServerInfo) getIntent().getParcelableExtra(AppConstants.EXTRA_CONNECTION_INFO);
	    // This is read only once here. The reader sets it in openEditor just before it starts this
	    // activity.
	    textDocument = TextReaderActivity.pendingTextDocument;
	    charset = Charset.forName(textDocument.getCharsetName());
	    
	    setTitle(fileMetadata.getName());
	    EditText editText = (EditText) findViewById(R.id.text_editor_edittext);
	    editText.setText(textDocument.getText());
	    editText.setSelection(textDocument.getCursorPosition());
	    
	    //Set text size
	    String fontSizeStr = PreferencesUtils.getString(this, "FONT_SIZE");
	    // FONT_SIZE is stored as a numeric string by the reader's font size picker. When no size
	    // has been stored, the layout's default size stays.
	    if (fontSizeStr != null) {
	    	float fontSize = Float.parseFloat(fontSizeStr);
	    	editText.setTextSize(fontSize);
	    }
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Save menu item
		MenuItem saveItem = menu.add("Save");
		saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		saveItem.setTitle("Save");
		saveItem.setIcon(R.drawable.save_bar);
		saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				saveFile();
				return true;
			}
		});
		return true;
	}
	
	/**
	 * onPreExecute shows the progress bar and hides the keyboard on the UI thread. doInBackground
	 * does the file work and returns whether it succeeded. onPostExecute hides the progress bar
	 * again and either shows an error or closes the editor.
	 */
	private void saveFile() {
		AsyncTask<Void, Void, Boolean> saveTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					EditText editText = (EditText) findViewById(R.id.text_editor_edittext);
					// The write below uses textDocument.getLines(), so the edited text has to be
					// stored back into the document first.
					textDocument.setText(editText.getText().toString());
					
					// Only local accounts whose id differs from the literal checked here write
					// straight to the original path. Every other account takes the cache-and-move
					// branch.
					if (ProtocolType.ProtocolTypeLocal.equals(accountInfo.protocolType) && !accountInfo.id.equals("Local~Root")) {
						File originalFile = new File(fileMetadata.getPath());
						OutputStream os = CharClass.openOutputStream(originalFile);
						// Commons IO writeLines puts the separator after each line, including the
						// last one. The saved file therefore always ends with a line separator.
						IOUtils.writeLines(textDocument.getLines(), textDocument.getLineSeparator(), os, charset);
						os.close();
					} else {
						// Write the local copy, then upload it back to the parent folder
						Metadata localMetadata = CacheMetaFactory.getCacheMetadata(TextEditorActivity.this, fileMetadata, accountInfo, false);
						File diskFile = new File(localMetadata.getPath());
						// Any existing cache copy is removed first, so the new stream starts from
						// an empty file.
						if (diskFile.exists()) {
							diskFile.delete();
						}
						OutputStream fos = new FileOutputStream(localMetadata.getPath());
						IOUtils.writeLines(textDocument.getLines(), textDocument.getLineSeparator(), fos, charset);
						fos.close();
						RemoteFileProvider fileOperation = CacheMetaFactory.getFileProvider(TextEditorActivity.this, accountInfo, null);
						// Moving the freshly written cache copy into the parent folder is what
						// puts the edited file on the remote side.
						fileOperation.moveFile(localMetadata, parentMetadata, null);
					}
				} catch (IOException e) {
					// Any IOException from either branch turns into a false result, which shows
					// the failure dialog.
					AppLog.log(e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPreExecute() {
				ProgressBar pb = (ProgressBar) findViewById(R.id.text_editor_progress);
				pb.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pb.getWindowToken(), 0);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				ProgressBar pb = (ProgressBar) findViewById(R.id.text_editor_progress);
				pb.setVisibility(View.GONE);
				Boolean successful = (Boolean) result;
				// On failure the result is not set and the activity does not finish, so the user
				// keeps the edited text.
				if (!successful) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TextEditorActivity.this);
					builder.setTitle(R.string.texteditor_save_failure_title)
					.setMessage(R.string.texteditor_save_failure_message)
					.setPositiveButton(R.string.ok, null);
					AlertDialog dialog = builder.create();
					dialog.show();
					// Stay in the editor so the failure message remains visible
					return;
				}
				Intent intentData = new Intent();
				// The reader treats RESULT_OK as a signal to read the lines from disk again.
				setResult(Activity.RESULT_OK, intentData);
				finish();
			}
			
		};
		saveTask.execute();
	}
	
}
