/*
 * Shows image settings as a dialog whose body is a nested preference fragment. onCreateView
 * inflates the dialog layout and places a new ImageSettingsPrefsFragment into its content view
 * through the child fragment manager. onViewCreated then wires the close button, and
 * onCreateDialog removes the window title. The nested fragment loads the preference XML and fills
 * in the camera output location from stored settings or the public DCIM folder. Taps open child
 * dialogs, either for slideshow settings or for picking a camera output folder, and the picked
 * folder comes back through CameraFolderPickListener.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;

import np.NPFog;

public class ImageSettingsFragment extends DialogFragment
{
    /**
     * Preference list shown inside the dialog. Its child dialogs are shown on its own child
     * fragment manager, not on the outer dialog's.
     */
    public static class ImageSettingsPrefsFragment extends BasePreferenceFragment
    {
        @Override
        public void onCreatePreferences()
        {
            addPreferences(R.xml.image_setting);

            Preference cameraOutputLocation = (PreferenceScreen) findPreference("camera_output_location");

            // findPreference gives null when the loaded XML has no preference with this key, so
            // nothing is filled in then.
            if(cameraOutputLocation != null)
            {
                Context context = requireContext();
                String outputPath = PreferencesUtils.getString(context, "CAMERA_OUTPUT_LOCATION");
                // A stored path always wins. Otherwise the public DCIM folder is used, but only if
                // it exists on disk, so with neither the preference keeps whatever the XML gave
                // it.
                if(outputPath != null)
                {
                    cameraOutputLocation.setSummary(outputPath);
                }
                else
                {

                    File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    if(targetDir.exists())
                    {
                        cameraOutputLocation.setSummary(targetDir.getPath());
                    }
                }
            }
        }

        @Override
        public boolean onPreferenceTreeClick(@NonNull Preference preference)
        {
            // The key decides which child dialog, if any, opens.
            final String key = preference.getKey();

            if("slideshow_settings".equals(key))
            {
                SlideshowSettingsFragment fragment = new SlideshowSettingsFragment();

                // Only screens that are not large get AppDialogFragmentTheme. Large screens keep
                // the default dialog style.
                if(!DeviceUtils.isLargeScreen(getContext()))
                {
                    fragment.setStyle(0, R.style.AppDialogFragmentTheme);
                }
                fragment.show(getChildFragmentManager(), "SlideshowSettingsFragment");
                return true;
            }
            else if("camera_output_location".equals(key))
            {
                // The picker starts at the external storage root on the local internal-storage
                // server. The metadata therefore describes that directory as a folder with the
                // local protocol and that server's id.
                ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(getContext());
                ServerInfo serverInfo = serverDetailsDialog.load("Local~InternalStorage");

                File defaultDir = Environment.getExternalStorageDirectory();
                Metadata metadata = new Metadata();
                metadata.setName(defaultDir.getName());
                metadata.setPath(defaultDir.getPath());
                metadata.isDirectory = true; // Is a folder
                metadata.protocolType = ProtocolType.ProtocolTypeLocal;
                metadata.serverId = serverInfo.id;
                ServerFolderPickerDialog fragment = new ServerFolderPickerDialog();
                fragment.serverInfo = serverInfo;
                fragment.metadata = metadata;
                // The listener receives this fragment so the chosen folder can be reported back to
                // this preference list.
                fragment.listener = new CameraFolderPickListener(this);
                fragment.show(getChildFragmentManager(), "FolderPickerFragment");

                return true;
            }
            // Keys not handled above go to the base class. Returning true in the handled branches
            // marks those clicks as consumed.
            return super.onPreferenceTreeClick(preference);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(NPFog.d(2100283647), container, false);

        // Each call to onCreateView creates a fresh ImageSettingsPrefsFragment and adds it into
        // the image_setting_content view with no tag.
        ImageSettingsPrefsFragment prefsFragment = new ImageSettingsPrefsFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fmTrans = fragmentManager.beginTransaction();
        fmTrans.add(R.id.image_setting_content, prefsFragment, null);
        fmTrans.commit();
        return contentView;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ImageButton closeButton = view.findViewById(NPFog.d(2099956625));
        // In two-pane mode the close button is hidden, but its click listener is attached in
        // either case.
        if(DeviceUtils.isTablet(getContext()))
        {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new ImageSettingsClickListener(this, 0));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // getWindow can be null, hence the guard. A window feature must be requested before
        // content is added, so it is requested right after the dialog is created.
        if(dialog.getWindow() != null)
        {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
