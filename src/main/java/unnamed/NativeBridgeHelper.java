package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.alrinex.apps.fileexplorerfree.R;

import java.io.File;

/**
 * Pro-only features: whether they are unlocked, and the prompt that offers the upgrade.
 */
public final class NativeBridgeHelper {

    private NativeBridgeHelper() {
    }

    public static boolean isFeatureUnlocked(Context context) {
        return CharClass.isPro(context);
    }

    /** Explains that the feature needs Pro and offers the store page. */
    public static void showUnlockDialog(Context context, FragmentManager manager, Runnable onDismiss) {
        new AlertDialog.Builder(context).setTitle(R.string.account_upgrade).setMessage(R.string.subscription_pro)
                .setPositiveButton(R.string.account_upgrade, (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (Exception e) {
                        android.util.Log.e("[FileApp]", String.valueOf(e.getMessage()), e);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Removes the file that was left at a path whose storage grant was refused. */
    public static void releaseAccess(File file) {
        file.delete();
    }
}
