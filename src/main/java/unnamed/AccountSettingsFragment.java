/*
 * Runs an account settings screen. It inflates the layout, wires buttons and the avatar image to
 * click handlers, shows a progress bar during an async refresh, and listens for account status
 * broadcasts until destroyed. Avatar import downloads the user's picture into the app data
 * directory and keeps both a plain copy and a 40dp circular PNG. The copy's file name is stored
 * under the "Avatar Name" preference, so deleteAvatarFiles can find and remove both files before
 * the next import.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.alrinex.apps.fileexplorerfree.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import np.NPFog;

public class AccountSettingsFragment extends DialogFragment {
    public Map resultMap;
    /**
     * Both launchers are field initializers, so they are registered before the fragment is
     * created, as the activity result API requires.
     */
    public final ResultLauncher avatarPickLauncher = registerForActivityResult(new PickImageContract(), new j6(this));
    public final ResultLauncher documentPickLauncher = registerForActivityResult(new OpenDocumentContract(), new k6(this));
    public AccountStatusReceiver accountReceiver;

    /**
     * Deletes the previous avatar first, then fetches with the user id as "uid". Only when the
     * returned path exists does it copy the file, write <name>.png beside it, store the name and
     * hand x6 to runOnMain. Any exception is logged, and steps already done stay done.
     */
    public static void importAvatar(AccountSettingsFragment fragment) {
        Context context = fragment.requireContext();
        fragment.deleteAvatarFiles();
        HashMap map = new HashMap<>();
        map.put("uid", String.valueOf(AccountInfo.userId(context)));
        try {
            String downloadedPath = AvatarFetcher.fetch(context, map);
            File downloaded = new File(downloadedPath);
            if (downloaded.exists()) {
                String dataDir = AppPaths.dataDir(context);
                String separator = File.separator;
                String avatarPath = dataDir + separator + downloaded.getName();
                File avatarFile = new File(avatarPath);
                FileUtils2.copy(downloaded, avatarFile);
                String circularName = downloaded.getName() + ".png";
                String circularPath = AppPaths.dataDir(context) + separator + circularName;
                // Converts 40dp to pixels with rounding: density 2.625 gives 105.5, which
                // truncates to 105.
                int size = (int) (context.getResources().getDisplayMetrics().density * 40.0F + 0.5F);
                ImageFiles.saveBitmap(fragment.toCircleBitmap(DeviceUtils.loadScaledBitmap(size, avatarPath)), null, circularPath);
                PreferencesUtils.putString(context, "Avatar Name", avatarFile.getName());
                TaskDispatcher.runOnMain(new x6(context));
            }
        } catch (Exception e) {
            Log.e("[AppLog]", e.getMessage(), e);
        }
    }

    /**
     * Visibility 0 is View.VISIBLE; z6 is handed to runAsync, and hideProgress later sets 8,
     * View.GONE.
     */
    public final void showLoadingAndRefresh(Context context) {
        ((ProgressBar) getView().findViewById(NPFog.d(2099955883))).setVisibility(0);
        TaskDispatcher.runAsync(new z6(this, context));
    }

    public final void hideProgress() {
        ((ProgressBar) getView().findViewById(NPFog.d(2099955883))).setVisibility(8);
    }

    public final void deleteAvatarFiles() {
        Context context = requireContext();
        String name = PreferencesUtils.getString(context, "Avatar Name");
        // Nothing is deleted when no name is stored, since both paths are derived from it.
        if (FileUtils.isNotEmpty(name)) {
            StringBuilder builder = new StringBuilder().append(AppPaths.dataDir(context));
            String separator = File.separator;
            String fullPath = BuilderConcat.appendAndBuild(builder, separator, name);
            File oldFile = new File(fullPath);
            if (oldFile.exists()) {
                FileUtils2.delete(oldFile);
            }
            String cachedCircularPath = AppPaths.dataDir(context) + separator + TextJoiner.join(name, ".png");
            File cachedCircularFile = new File(cachedCircularPath);
            if (cachedCircularFile.exists()) {
                FileUtils2.delete(cachedCircularFile);
            }
        }
    }

    /**
     * Always returns a square 40dp bitmap; density 3 gives 120.5, so 120 px. The circle is drawn
     * opaque first, and SRC_IN then keeps the image only inside it, so the corners stay
     * transparent. The null source rect stretches the whole input into the square, so input that
     * is not square is distorted, not cropped.
     */
    public final Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = (int) ((40 * getResources().getDisplayMetrics().density) + 0.5f);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, size, size);
        float radius = size / 2f;

        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, null, rect, paint);
        return output;
    }

    public final void clearCredentialState() {
        Context context = requireContext();
        ClearStateRequest request = new ClearStateRequest();
        CancellationSignal signal = new CancellationSignal();
        Executor mainExecutor = ContextHelper.getMainExecutor(context);
        ClearStateCallback callback = new ClearStateCallback();
        CredentialStateProvider provider = CredentialProviderLookup.find(new CredentialProviderLookup(context),
                "androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE");
        // When no provider handles the clear-credential type, the method returns without clearing
        // anything; otherwise the callback runs on the main executor.
        if (provider == null) {
            new ProviderMissingError();
            return;
        }
        provider.onClearCredential(request, signal, mainExecutor, callback);
    }

    /**
     * The message formats one string resource with another; the account argument reaches only the
     * positive-button handler m6.
     */
    public final void showDisconnectDialog(String account) {
        String message = String.format(getString(NPFog.d(2100676787)), getString(NPFog.d(2100676619)));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DismissListener())
                .setPositiveButton(R.string.account_disconnect, new m6(this, account, 0));
        builder.create().show();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(NPFog.d(2100283543), viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        // Skips unregistering when onViewCreated never registered a receiver.
        if (accountReceiver != null) {
            requireContext().unregisterReceiver(accountReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        ImageButton backButton = (ImageButton) view.findViewById(NPFog.d(2099955859));
        backButton.setOnClickListener(new h6(this, 0));
        // With hidesAccountActions, the back and sort buttons are hidden and the avatar image gets
        // no listener. hidesSortButton also hides the sort button, so either check alone removes
        // it.
        if (BitmapUtils.hidesAccountActions(context)) {
            backButton.setVisibility(8);
        }

        if (!BitmapUtils.hidesAccountActions(context)) {
            ((ShapeableImageView) view.findViewById(NPFog.d(2099955745))).setOnClickListener(new o6(this));
        }

        ((ImageButton) view.findViewById(NPFog.d(2099955884))).setOnClickListener(new p6(this, 0));
        ImageButton sortButton = (ImageButton) view.findViewById(NPFog.d(2099955887));
        if (BitmapUtils.hidesSortButton(context)) {
            sortButton.setVisibility(8);
        }

        sortButton.setOnClickListener(new q6(this, 0));
        if (BitmapUtils.hidesAccountActions(context)) {
            sortButton.setVisibility(8);
        }

        ((Button) view.findViewById(NPFog.d(2099955872))).setOnClickListener(new r6(this, 0));
        ((ImageButton) view.findViewById(NPFog.d(2099955873))).setOnClickListener(new s6(this, 0));
        ((Button) view.findViewById(NPFog.d(2099955861))).setOnClickListener(new t6(this, 0));
        ((Button) view.findViewById(NPFog.d(2099955863))).setOnClickListener(new u6(this, 0));
        ((Button) view.findViewById(NPFog.d(2099955858))).setOnClickListener(new v6(this));
        ((Button) view.findViewById(NPFog.d(2099955874))).setOnClickListener(new i6(this));
        ((Button) view.findViewById(NPFog.d(2099955860))).setOnClickListener(new n6(this));

        // The refresh starts only after every listener is attached. Flag 2 is
        // Context.RECEIVER_EXPORTED, so broadcasts from other apps can also reach the receiver.
        showLoadingAndRefresh(context);
        accountReceiver = new AccountStatusReceiver(this);
        IntentFilter filter = new IntentFilter("com.alrinex.owlfiles.action.ACCOUNT_STATUS_UPDATED");
        context.registerReceiver(accountReceiver, filter, 2);
    }
}
