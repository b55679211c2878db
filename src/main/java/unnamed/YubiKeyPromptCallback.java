/*
 * Callback for an opened connection session in the key prompt activity. It arranges for a close
 * task to run and schedules a UI update on the activity.
 */
package unnamed;

import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

public final class YubiKeyPromptCallback implements Callback {
    public final YubiKeyPromptActivity activity;

    public YubiKeyPromptCallback(YubiKeyPromptActivity yubiKeyPromptActivity) {
        this.activity = yubiKeyPromptActivity;
    }

    @Override
    public final void invoke(Object obj) {
        ConnectionSession session = (ConnectionSession) obj;
        YubiKeyPromptActivity yubiKeyPromptActivity = this.activity;
        yubiKeyPromptActivity.g = yubiKeyPromptActivity.g + 1;
        SessionClosedTask closedTask = new SessionClosedTask(yubiKeyPromptActivity);
        // If the session's executor has already terminated, the close task runs at once. Otherwise
        // it is stored as the close handler to run later.
        if (session.executor.isTerminated()) {
            closedTask.run();
        } else {
            session.closeHandler = closedTask;
        }
        yubiKeyPromptActivity.runOnUiThread(new PromptUpdateTask(yubiKeyPromptActivity));
        yubiKeyPromptActivity.getIntent().getExtras();
        // This path always ends with a NullPointerException
        throw null;
    }
}
