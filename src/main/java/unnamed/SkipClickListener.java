package unnamed;

import android.content.DialogInterface;

/** "Skip" in the new-version dialog: this version is not offered again (SKIP_VERSION). */
public final class SkipClickListener implements DialogInterface.OnClickListener {
    public final UpdateChecker checker;

    public SkipClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesUtils.putString(checker.activity, "SKIP_VERSION", (String) checker.entries.get("versionCode"));
    }
}
