package unnamed;

import android.content.pm.PackageManager;

import rikka.shizuku.Shizuku;

/**
 * When the user lets the app use Shizuku, the browser reloads its folder through it.
 */
public final class FragmentCallback implements Shizuku.OnRequestPermissionResultListener {
    public final FileListFragment fragment;

    public FragmentCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            fragment.refreshContent();
        }
    }
}
