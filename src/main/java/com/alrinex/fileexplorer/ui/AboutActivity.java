/*
 * Shows the app's name and version above a tappable list of actions. The actions are recommending
 * the app by email, sending feedback with device details and opening the website, plus opening the
 * store listing when AppLog does not report the full version. onCreate builds the list and a click
 * listener that picks the action by row position. Rows 2 and 3 call openWebsite and
 * openMarketPage. Any action-bar item selection simply finishes the activity.
 */
package com.alrinex.fileexplorer.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinex.common.AppInfo;
import com.alrinex.common.AppLog;
import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.R;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup runs inside this try, so a failure here is logged through AppLog instead of
		// escaping onCreate.
		try
		{

			setContentView(R.layout.activity_about);

			if(getActionBar()!=null) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setHomeButtonEnabled(true);
				// setHomeAsUpIndicator exists only from API 18, so older devices keep the default
				// up arrow.
				if(Build.VERSION.SDK_INT>=18)
					getActionBar().setHomeAsUpIndicator(R.drawable.back);
			}

			//set critical app info
			final AppInfo appInfo = AppInfo.from(this);
			TextView versionTV = (TextView)findViewById(R.id.about_version);
			versionTV.setText("Version " + appInfo.getVersionName());
			TextView appNameTV = (TextView)findViewById(R.id.about_app_name);
			appNameTV.setText(appInfo.getAppName());

			ListView list = (ListView)findViewById(R.id.about_listView);

			String[] options = null;
			// The full version gets three rows; otherwise a fourth upgrade row is added at index
			// 3, the only position that reaches openMarketPage.
			if(AppLog.isFullVersion()) {
				options = new String[] {
						"Recommend via Email",
						"Contact us",
						"Website"
				};
			}
			else
			{
				options = new String[] {
						"Recommend via Email",
						"Contact us",
						"Website",
						"Upgrade to Full Version"
				};

			}

			// The listener below dispatches on row position, so reordering these strings means
			// changing the position checks too.
			list.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1,options));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position==0) {
						AppLog.log("rec via email clicked");

						final Intent i = new Intent(Intent.ACTION_SEND);

						// The rfc822 MIME type steers the chooser toward mail clients rather than
						// every app that accepts ACTION_SEND.
						i.setType("message/rfc822");
						i.putExtra(Intent.EXTRA_SUBJECT, "Check out this app: " + appInfo.getAppName());
						String body = "Hi there,\n\nTake a minute and check out this awesome app -- " + appInfo.getAppName() + ". I think you will like it. \n" + appInfo.getDownloadUrl();
						i.putExtra(Intent.EXTRA_TEXT, body);
						try
						{
							// ActivityNotFoundException means no app could take the intent and
							// shows the no-client toast; any other failure shows the generic
							// send-failed toast.
							startActivity(Intent.createChooser(i, "Send mail..."));
						}catch(ActivityNotFoundException e){

							Toast.makeText(AboutActivity.this,
									AboutActivity.this.getString(R.string.mail_no_client),
									Toast.LENGTH_SHORT).show();
						}catch(Exception e){

							Toast.makeText(AboutActivity.this,
									AboutActivity.this.getString(R.string.mail_failed_to_send),
									Toast.LENGTH_SHORT).show();
						}

					}
					else if(position==1) {
						final Intent i = new Intent(Intent.ACTION_SEND);
						// Unlike the recommend row, this row prefills a recipient, so the message
						// goes to support instead of a friend.
						i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
						i.setType("message/rfc822");

						final String SPACE = " ";
						final String NEWLINE = "\n";
						String subject = "Feedback of FileExplorer (Android)";
						StringBuilder bodySB = new StringBuilder(100);

						// The body starts with two blank lines so the user can type above the
						// diagnostic block of app name, version, maker and model, and Android
						// release.
						bodySB.append(NEWLINE + NEWLINE)
								.append("App Name: ").append(appInfo.getAppName()).append(NEWLINE)
								.append("Version: ").append(appInfo.getVersionName()).append(NEWLINE)
								.append("Device: ").append(android.os.Build.MANUFACTURER).append(SPACE).append(android.os.Build.MODEL).append(NEWLINE)
								.append("System: ").append("Android ").append(android.os.Build.VERSION.RELEASE).append(NEWLINE);

						i.putExtra(Intent.EXTRA_SUBJECT, subject);
						i.putExtra(Intent.EXTRA_TEXT, bodySB.toString());

						try
						{
							startActivity(Intent.createChooser(i, "Send mail..."));
						}catch(ActivityNotFoundException e){

							Toast.makeText(AboutActivity.this, 
									AboutActivity.this.getString(R.string.mail_no_client), 
									Toast.LENGTH_SHORT).show();
						}catch(Exception e){

							Toast.makeText(AboutActivity.this, 
									AboutActivity.this.getString(R.string.mail_failed_to_send), 
									Toast.LENGTH_SHORT).show();
						}
					}
					else if(position==2) {
						openWebsite();
					}
					else if(position==3) {
						openMarketPage();
					}
				}
			});

		}catch(Exception e){AppLog.log(e);}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has nothing in it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		// Every item, including the home/up button, ends up here, so any selection closes the
		// screen.
		finish();//go back to main UI
		
		return true;
	}

	private void openMarketPage() {
		// The market scheme is opened by an installed store app, using the package name from
		// AppConstants.
		String uriString = "market://details?id=" + AppConstants.packageName;

		Uri uri = Uri.parse(uriString);

		// If no app handles the URI, the exception is caught and the tap has no visible effect.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));

		} catch (Exception e) {
		}
	}

	private void openWebsite() {
		String uriString = "http://www.app.example";

		Uri uri = Uri.parse(uriString);

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));

		} catch (Exception e) {
		}
	}
	
}
