/*
 * Shows a layout whose permission usage view, when clicked, passes control to a
 * PermissionUsageClickListener built around this activity; the layout id comes from NPFog.d.
 */
package com.alrinex.fileexplorer.ui.folderlist;

import android.app.Activity;
import android.os.Bundle;

import com.alrinex.apps.fileexplorerfree.R;

import np.NPFog;

import unnamed.PermissionUsageClickListener;

public class PermissionUsageActivity extends Activity {
    
    public static final int initialValue = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(NPFog.d(2100283831));
        findViewById(R.id.permission_usage_view).setOnClickListener(new PermissionUsageClickListener(this));
    }
}
