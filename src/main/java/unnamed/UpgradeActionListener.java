/*
 * "Upgrade" on the upgrade snackbar: opens the app's store page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity only starts the intent; the context supplies the package name, so the store page
 * opened is the one for that context's package.
 */
public final class UpgradeActionListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final Context context;

    public UpgradeActionListener(FragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // A market: URI needs an installed app that handles it. Without one, startActivity throws
        // ActivityNotFoundException, which is caught and logged, so the tap does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (Exception e) {
            Log.e("[FileApp]", String.valueOf(e.getMessage()), e);
        }
    }
}
