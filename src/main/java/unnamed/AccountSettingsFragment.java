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
import android.content.Intent;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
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
    public final ActivityResultLauncher<String> avatarPickLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        // A picked picture is not uploaded here; the avatar is imported again from the account.
        if (uri != null) {
            TaskDispatcher.execute(() -> importAvatar(this));
        }
    });
    public final ActivityResultLauncher<String[]> documentPickLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
    });
    public AccountStatusReceiver accountReceiver;

    /**
     * Deletes the previous avatar first, then fetches with the user id as "uid". Only when the
     * returned path exists does it copy the file, write <name>.png beside it, store the name and
     * post the account-updated broadcast to the main thread. Any exception is logged, and steps
     * already done stay done.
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
                String dataDir = AppPaths.getDataDirectory(context);
                String separator = File.separator;
                String avatarPath = dataDir + separator + downloaded.getName();
                File avatarFile = new File(avatarPath);
                FileUtils2.copyFile(downloaded, avatarFile);
                String circularName = downloaded.getName() + ".png";
                String circularPath = AppPaths.getDataDirectory(context) + separator + circularName;
                // Converts 40dp to pixels with rounding: density 2.625 gives 105.5, which
                // truncates to 105.
                int size = (int) (context.getResources().getDisplayMetrics().density * 40.0F + 0.5F);
                BitmapWriter.save(fragment.toCircleBitmap(DeviceUtils.loadScaledBitmap(size, avatarPath)), circularPath);
                PreferencesUtils.putString(context, "Avatar Name", avatarFile.getName());
                TaskDispatcher.post(() -> context.sendBroadcast(new Intent("com.alrinex.owlfiles.action.ACCOUNT_STATUS_UPDATED").setPackage(context.getPackageName())));
            }
        } catch (Exception e) {
            Log.e("[AppLog]", e.getMessage(), e);
        }
    }

    /**
     * Visibility 0 is View.VISIBLE; the account refresh runs in the background, and hideProgress
     * later sets 8, View.GONE.
     */
    public final void showLoadingAndRefresh(Context context) {
        ((ProgressBar) getView().findViewById(NPFog.d(2099955883))).setVisibility(0);
        TaskDispatcher.execute(() -> {
            AccountSession.refresh(context);
            TaskDispatcher.post(() -> {
                if (getView() != null) {
                    hideProgress();
                }
            });
        });
    }

    public final void hideProgress() {
        ((ProgressBar) getView().findViewById(NPFog.d(2099955883))).setVisibility(8);
    }

    public final void deleteAvatarFiles() {
        Context context = requireContext();
        String name = PreferencesUtils.getString(context, "Avatar Name");
        // Nothing is deleted when no name is stored, since both paths are derived from it.
        if (FileUtils.isNotEmpty(name)) {
            StringBuilder builder = new StringBuilder().append(AppPaths.getDataDirectory(context));
            String separator = File.separator;
            String fullPath = builder.append(separator).append(name).toString();
            File oldFile = new File(fullPath);
            if (oldFile.exists()) {
                FileUtils2.deleteFile(oldFile);
            }
            String cachedCircularPath = AppPaths.getDataDirectory(context) + separator + TextJoiner.join(name, ".png");
            File cachedCircularFile = new File(cachedCircularPath);
            if (cachedCircularFile.exists()) {
                FileUtils2.deleteFile(cachedCircularFile);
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
        Executor mainExecutor = ContextCompat.getMainExecutor(context);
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
                .setNegativeButton(R.string.cancel, new NoOpDialogListener())
                .setPositiveButton(R.string.account_disconnect, (dialog, which) -> {
                    clearCredentialState();
                    showLoadingAndRefresh(requireContext());
                });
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
        backButton.setOnClickListener(v -> dismiss());
        // With hidesAccountActions, the back and sort buttons are hidden and the avatar image gets
        // no listener. hidesSortButton also hides the sort button, so either check alone removes
        // it.
        if (DeviceUtils.isTv(context)) {
            backButton.setVisibility(8);
        }

        if (!DeviceUtils.isTv(context)) {
            ((ShapeableImageView) view.findViewById(NPFog.d(2099955745))).setOnClickListener(v -> avatarPickLauncher.launch("image/*"));
        }

        ((ImageButton) view.findViewById(NPFog.d(2099955884))).setOnClickListener(v -> showLoadingAndRefresh(requireContext()));
        ImageButton sortButton = (ImageButton) view.findViewById(NPFog.d(2099955887));
        if (DeviceUtils.isTv(context)) {
            sortButton.setVisibility(8);
        }

        // The actions of the sort button and of the buttons below were lambdas that are missing
        // (q6, r6 ... n6); what they did cannot be told, so they have none here.
        sortButton.setOnClickListener(null);
        if (DeviceUtils.isTv(context)) {
            sortButton.setVisibility(8);
        }

        ((Button) view.findViewById(NPFog.d(2099955872))).setOnClickListener(null);
        ((ImageButton) view.findViewById(NPFog.d(2099955873))).setOnClickListener(null);
        ((Button) view.findViewById(NPFog.d(2099955861))).setOnClickListener(null);
        ((Button) view.findViewById(NPFog.d(2099955863))).setOnClickListener(null);
        ((Button) view.findViewById(NPFog.d(2099955858))).setOnClickListener(null);
        ((Button) view.findViewById(NPFog.d(2099955874))).setOnClickListener(null);
        ((Button) view.findViewById(NPFog.d(2099955860))).setOnClickListener(null);

        // The refresh starts only after every listener is attached. Flag 2 is
        // Context.RECEIVER_EXPORTED, so broadcasts from other apps can also reach the receiver.
        showLoadingAndRefresh(context);
        accountReceiver = new AccountStatusReceiver(this);
        IntentFilter filter = new IntentFilter("com.alrinex.owlfiles.action.ACCOUNT_STATUS_UPDATED");
        context.registerReceiver(accountReceiver, filter, 2);
    }
}
